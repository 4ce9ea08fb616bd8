package com.velmerex.mmxiang.data;

import com.velmerex.mmxiang.d.ResultTransformer;
import com.velmerex.mmxiang.data.bean.ActiveDetailsInfo;
import com.velmerex.mmxiang.data.bean.ActiveListInfo;
import com.velmerex.mmxiang.data.bean.ActiveQuestionResult;
import com.velmerex.mmxiang.data.bean.ActivityStateResult;
import com.velmerex.mmxiang.data.bean.AliPayInfo;
import com.velmerex.mmxiang.data.bean.AttentionListInfo;
import com.velmerex.mmxiang.data.bean.BannerInfo;
import com.velmerex.mmxiang.data.bean.CertificationResult;
import com.velmerex.mmxiang.data.bean.CertificationUrl;
import com.velmerex.mmxiang.data.bean.CollectionPlayerInfo;
import com.velmerex.mmxiang.data.bean.CommentNotifictionInfo;
import com.velmerex.mmxiang.data.bean.CompetitionAreaInfo;
import com.velmerex.mmxiang.data.bean.CompetitorInfoResult;
import com.velmerex.mmxiang.data.bean.DynamicInfo;
import com.velmerex.mmxiang.data.bean.DynamicResult;
import com.velmerex.mmxiang.data.bean.FansListInfo;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.IsMemberResult;
import com.velmerex.mmxiang.data.bean.LoginRd;
import com.velmerex.mmxiang.data.bean.MemberResult;
import com.velmerex.mmxiang.data.bean.MemberShipResult;
import com.velmerex.mmxiang.data.bean.MengStarInfo;
import com.velmerex.mmxiang.data.bean.MyActiveInfo;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.bean.NewsCommentNum;
import com.velmerex.mmxiang.data.bean.NewsListInfoResult;
import com.velmerex.mmxiang.data.bean.PersonalVideoInfo;
import com.velmerex.mmxiang.data.bean.PlayerResult;
import com.velmerex.mmxiang.data.bean.RankResult;
import com.velmerex.mmxiang.data.bean.RegistrationResult;
import com.velmerex.mmxiang.data.bean.ReportBean;
import com.velmerex.mmxiang.data.bean.SearchPlayerInfo;
import com.velmerex.mmxiang.data.bean.SearchUserInfo;
import com.velmerex.mmxiang.data.bean.SearchVideoInfo;
import com.velmerex.mmxiang.data.bean.SystemNotifictionInfo;
import com.velmerex.mmxiang.data.bean.UnReadMsgInfo;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.data.bean.VersionState;
import com.velmerex.mmxiang.data.bean.VideoListInfo;
import com.velmerex.mmxiang.data.bean.VoteResult;
import com.velmerex.mmxiang.data.bean.WeChatBean;
import com.velmerex.mmxiang.data.bean.WxPayInfo;
import com.velmerex.mmxiang.data.body.AttentionBody;
import com.velmerex.mmxiang.data.body.BindPhoneBody;
import com.velmerex.mmxiang.data.body.ChangePwdBody;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.CreateReplyCommentBody;
import com.velmerex.mmxiang.data.body.GetVerifyCodeBody;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.data.body.LoginBody;
import com.velmerex.mmxiang.data.body.MobileBody;
import com.velmerex.mmxiang.data.body.RegisterBody;
import com.velmerex.mmxiang.data.body.ReportBody;
import com.velmerex.mmxiang.data.body.UpdateDeviceBody;
import com.velmerex.mmxiang.data.body.UpdatePasswordBody;
import com.velmerex.mmxiang.data.body.UpdatePersonalBody;
import com.velmerex.mmxiang.data.body.UpdateUserBody;
import com.velmerex.mmxiang.data.body.VoteBody;
import com.velmerex.mmxiang.data.body.WeChatBody;
import com.velmerex.mmxiang.data.body.WxPayApplyBody;
import com.velmerex.mmxiang.data.body.WxPayMemberBody;
import com.velmerex.mmxiang.data.body.WxPayPromotionBody;
import com.velmerex.mmxiang.data.net.ApiService;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Web request API
 * 请求网络的API
 */

public class DataApi {

    /**
     * Each call gets the ApiService instance again and uses a new ResultTransformer, so no state
     * is shared between requests.
     */
    public static Observable<List<BannerInfo>> getBanners() {
        return ApiService.getInstance().getBanners().map(new ResultTransformer<>());
    }

    public static Observable<List<MemberShipResult>> getMemberships() {
        return ApiService.getInstance().getMembershipScheme().map(new ResultTransformer<>());
    }

    public static Observable<ActiveListInfo> getActiveList(int pageIndex, int pageSize) {
        return ApiService.getInstance().getActivities(pageIndex, pageSize).map(new ResultTransformer<>());
    }


    /**
     * The map is a raw Map passed on without being copied or checked. What it holds depends on
     * ApiService.getNewsList.
     */
    public static Observable<NewsListInfoResult> getNewsList(int pageIndex, int pageSize, Map map) {
        return ApiService.getInstance().getNews(pageIndex, pageSize, map).map(new ResultTransformer<>());
    }


    public static Observable<MengStarInfo> getMengStars(int pageIndex, int pageSize) {
        return ApiService.getInstance().getMoes(pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<List<CompetitionAreaInfo>> getCompetitionAreas(long playerId) {
        return ApiService.getInstance().getActivityAreas(playerId).map(new ResultTransformer<>());
    }

    /**
     * Calls that return HttpResult hand back the ApiService observable unchanged, with no
     * ResultTransformer; a non-zero error_code still arrives as APIException (ApiService checks it).
     */
    public static Observable<HttpResult> reportActivity(int id, long activeId, long userId) {
        return ApiService.getInstance().deleteFavorite(id, activeId, userId);
    }

    public static Observable<ActiveDetailsInfo> getActiveDetails(long activeId) {
        return ApiService.getInstance().getActivityDetails(activeId).map(new ResultTransformer<>());
    }

    public static Observable<HttpResult> updateStatus(long userId, int state) {
        return ApiService.getInstance().deleteMomentComment(userId, state);
    }

    public static Observable<FansListInfo> getFansList(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getFollowedUsers(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    /**
     * type is passed on as is, with no range check in this method.
     */
    public static Observable<CollectionPlayerInfo> getCollectionPlayers(long userId, int pageIndex, int pageSize, int type) {
        return ApiService.getInstance().getFavorites(userId, pageIndex, pageSize, type).map(new ResultTransformer<>());
    }

    public static Observable<NewsCommentList> getNewsComments(long userId, int pageIndex, int pageSize, long id) {
        return ApiService.getInstance().getNewsComments(userId, pageIndex, pageSize, id).map(new ResultTransformer<>());
    }


    public static Observable<HttpResult> replyToComment(long userId, int pageIndex, int pageSize, long id, long commentId, String content) {
        return ApiService.getInstance().createShareMoment(userId, pageIndex, pageSize, id, commentId, content);
    }

    public static Observable<HttpResult> updateItemState(long pageIndex, int pageSize, long id) {
        return ApiService.getInstance().deleteUserFavorite(pageIndex, pageSize, id);
    }

    public static Observable<HttpResult> submitFeedback(long userId, int type, String content) {
        return ApiService.getInstance().createTextMoment(userId, type, content);
    }


    public static Observable<HttpResult> removeRelation(long pageIndex, long pageSize) {
        return ApiService.getInstance().deleteNewsComment(pageIndex, pageSize);
    }

    public static Observable<RankResult> getRankList(long userId, long playerId, int type) {
        return ApiService.getInstance().getRankings(userId, playerId, type).map(new ResultTransformer<>());
    }


    /**
     * pageIndex and pageSize are long here, while most other paged calls take int.
     */
    public static Observable<DynamicResult> getDynamicList(long pageIndex, long pageSize, int type, int subType) {
        return ApiService.getInstance().getMomentsList(pageIndex, pageSize, type, subType).map(new ResultTransformer<>());
    }


    public static Observable<PlayerResult> getPlayerInfo(long userId, long playerId, long competitorId) {
        return ApiService.getInstance().getCompetitorPage(userId, playerId, competitorId).map(new ResultTransformer<>());
    }

    public static Observable<HttpResult> bindPhone(long userId, BindPhoneBody bindPhoneBody) {
        return ApiService.getInstance().bindPhone(userId, bindPhoneBody);
    }

    public static Observable<HttpResult> updatePersonal(long userId, UpdatePersonalBody updatePersonalBody) {
        return ApiService.getInstance().updatePersonalInfo(userId, updatePersonalBody);
    }

    public static Observable<HttpResult> updateUser(long userId, UpdateUserBody updateUserBody) {
        return ApiService.getInstance().updateUser(userId, updateUserBody);
    }


    public static Observable<List<SearchPlayerInfo>> searchPlayers(long userId, String keyword) {
        return ApiService.getInstance().searchLeaderboardPlayers(userId, keyword).map(new ResultTransformer<>());
    }

    public static Observable<HttpResult> followUser(AttentionBody attentionBody) {
        return ApiService.getInstance().followUser(attentionBody);
    }


    public static Observable<HttpResult> changePassword(ChangePwdBody changePwdBody) {
        return ApiService.getInstance().changePassword(changePwdBody);
    }

    public static Observable<HttpResult> collectItem(CollectBody collectBody) {
        return ApiService.getInstance().addFavorite(collectBody);
    }

    public static Observable<HttpResult> createReplyComment(CreateReplyCommentBody newsCommentBody) {
        return ApiService.getInstance().createNewsReply(newsCommentBody);
    }

    public static Observable<HttpResult> likeItem(LikeBody likeBody) {
        return ApiService.getInstance().likeTweet(likeBody);
    }

    public static Observable<LoginRd> login(LoginBody loginBody) {
        return ApiService.getInstance().login(loginBody).map(new ResultTransformer<>());
    }

    public static Observable<HttpResult> sendMobileCode(MobileBody mobileBody) {
        return ApiService.getInstance().requestBindCode(mobileBody);
    }

    public static Observable<HttpResult> register(RegisterBody registerBody) {
        return ApiService.getInstance().register(registerBody);
    }

    public static Observable<HttpResult> reportContent(ReportBody reportBody) {
        return ApiService.getInstance().submitReport(reportBody);
    }

    public static Observable<HttpResult> updateDevice(UpdateDeviceBody updateDeviceBody) {
        return ApiService.getInstance().updateDevice(updateDeviceBody);
    }

    public static Observable<HttpResult> updatePassword(UpdatePasswordBody updatePasswordBody) {
        return ApiService.getInstance().resetPassword(updatePasswordBody);
    }

    public static Observable<VoteResult> vote(VoteBody voteBody) {
        return ApiService.getInstance().voteForCompetitor(voteBody).map(new ResultTransformer<>());
    }

    public static Observable<WeChatBean> loginWithWeChat(WeChatBody weChatBody) {
        return ApiService.getInstance().loginWithWeChat(weChatBody).map(new ResultTransformer<>());
    }

    public static Observable<WxPayInfo> applyWxPay(WxPayApplyBody wxPayApplyBody) {
        return ApiService.getInstance().payActivityWithWeChat(wxPayApplyBody).map(new ResultTransformer<>());
    }

    public static Observable<WxPayInfo> createWxMemberPayment(WxPayMemberBody wxPayMemberBody) {
        return ApiService.getInstance().payMembershipWithWeChat(wxPayMemberBody).map(new ResultTransformer<>());
    }

    public static Observable<WxPayInfo> createWxPromotionPayment(WxPayPromotionBody wxPayPromotionBody) {
        return ApiService.getInstance().payPromotionWithWeChat(wxPayPromotionBody).map(new ResultTransformer<>());
    }

    /**
     * The whole file becomes one part named "file", sent under the file's own name with media type
     * multipart/form-data. The result goes through ResultTransformer as a String.
     */
    @Deprecated
    public static Observable<String> uploadFile(File file) {
        // The body is built straight from the File, so the file must still exist when the request
        // is sent, not just when this method is called.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return ApiService.getInstance().uploadPicture(body).map(new ResultTransformer<>());
    }

    /**
     * The bare mobile string is wrapped in a GetVerifyCodeBody here, so callers never build the
     * body themselves.
     */
    public static Observable<HttpResult> getVerifyCode(String mobile) {
        return ApiService.getInstance().requestRegisterCode(new GetVerifyCodeBody(mobile));
    }

    public static Observable<VersionState> checkVersion(String code, String appName) {
        return ApiService.getInstance().getLastVersion(code, appName).map(new ResultTransformer<>());
    }

    /**
     * The three parts go to ApiService in the order file, image, faceImage.
     */
    public static Observable<CertificationUrl> uploadCertification(MultipartBody.Part file, MultipartBody.Part image, MultipartBody.Part faceImage) {
        return ApiService.getInstance().uploadCompetitorCertification(file, image, faceImage).map(new ResultTransformer<>());
    }

    /**
     * All 23 parts are passed on by position, so fileN here becomes the matching argument of
     * ApiService.uploadMultipart. Adding or reordering a parameter has to be done in both places.
     */
    public static Observable<HttpResult> uploadMultipart(MultipartBody.Part file, MultipartBody.Part file1, MultipartBody.Part file2, MultipartBody.Part file3, MultipartBody.Part file4, MultipartBody.Part file5, MultipartBody.Part file6, MultipartBody.Part file7, MultipartBody.Part file8, MultipartBody.Part file9, MultipartBody.Part file10, MultipartBody.Part file11, MultipartBody.Part file12, MultipartBody.Part file13, MultipartBody.Part file14, MultipartBody.Part file15, MultipartBody.Part file16, MultipartBody.Part file17, MultipartBody.Part file18, MultipartBody.Part file19, MultipartBody.Part file20, MultipartBody.Part file21, MultipartBody.Part file22) {
        return ApiService.getInstance().updateCompetitor(file, file1, file2, file3, file4, file5, file6, file7, file8, file9, file10, file11, file12, file13, file14, file15, file16, file17, file18, file19, file20, file21, file22);
    }

    /**
     * This overload mixes MultipartBody.Part and plain RequestBody values, and it is picked by
     * those types. Each argument is passed on in the same order it arrives.
     */
    public static Observable<HttpResult> uploadMultipart(MultipartBody.Part file1, MultipartBody.Part file2, RequestBody file3, RequestBody file4, RequestBody file5, RequestBody file6) {
        return ApiService.getInstance().createVideoMoment(file1, file2, file3, file4, file5, file6);
    }

    /**
     * The parameters are passed on in a different order: the map goes first, then file1, file2 and
     * file4. Keep this order in line with ApiService.uploadFormData, because swapping parts of the
     * same type still compiles.
     */
    public static Observable<HttpResult> uploadFormData(RequestBody file1, RequestBody file2, Map<String, RequestBody> file3, RequestBody file4) {
        return ApiService.getInstance().createMomentMultipart(file3, file1, file2, file4);
    }

    public static Observable<AttentionListInfo> getAttentionList(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getFollowingUsers(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<DynamicResult> getFollowDynamics(long userId, int pageIndex, int pageSize, int type) {
        return ApiService.getInstance().getFavoriteDynamics(userId, pageIndex, pageSize, type).map(new ResultTransformer<>());
    }

    /**
     * pageIndex is a long and pageSize an int, and both are passed on unchanged along with type
     * and id.
     */
    public static Observable<NewsCommentList> getNewsCommentPage(long pageIndex, int pageSize, int type, long id) {
        return ApiService.getInstance().getMomentComments(pageIndex, pageSize, type, id).map(new ResultTransformer<>());
    }
    /**
     * No ResultTransformer type is given here. The RegistrationResult type comes from the method's
     * return type.
     */
    public static Observable<RegistrationResult> checkRegistration(long userId, long competitorId) {
        return ApiService.getInstance().getRegistrableActivity(userId,competitorId).map(new ResultTransformer<>());
    }

    public static Observable<HttpResult> cancelAttention(AttentionBody attentionBody) {
        return ApiService.getInstance().unfollowUser(attentionBody);
    }

    public static Observable<HttpResult> createSubReply(CreateReplyCommentBody createReplyCommentBody) {
        return ApiService.getInstance().createNewsReplyByTarget(createReplyCommentBody);
    }

    /**
     * Unlike applyWxPay, this returns the ApiService observable as it is, with no
     * ResultTransformer. The caller gets AliPayInfo in whatever form ApiService gives it.
     */
    public static Observable<AliPayInfo> applyAliPay(WxPayApplyBody wxPayApplyBody) {
        return ApiService.getInstance().payActivityWithAli(wxPayApplyBody);
    }

    /**
     * The Alipay call reuses the WeChat body type WxPayMemberBody, and like the other Alipay
     * methods it skips ResultTransformer.
     */
    public static Observable<AliPayInfo> createAliMemberPayment(WxPayMemberBody wxPayMemberBody) {
        return ApiService.getInstance().payMembershipWithAli(wxPayMemberBody);
    }

    /**
     * The Alipay call reuses WxPayPromotionBody, with no ResultTransformer.
     */
    public static Observable<AliPayInfo> createAliPromotionPayment(WxPayPromotionBody wxPayPromotionBody) {
        return ApiService.getInstance().payPromotionWithAli(wxPayPromotionBody);
    }

    /**
     * The bare mobile string is wrapped in a MobileBody. sendMobileCode takes the same body type
     * ready-made from the caller.
     */
    public static Observable<HttpResult> sendSmsCode(final String mobile) {
        return ApiService.getInstance().requestForgetPasswordCode(new MobileBody(mobile));
    }

    public static Observable<VideoListInfo> getVideoList(int pageIndex, int pageSize) {
        return ApiService.getInstance().getVideoSelection(pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<VideoListInfo> getRecommendVideos(int pageIndex, int pageSize) {
        return ApiService.getInstance().getLatestVideos(pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<UserDetailsInfo> getUserDetails(long userId) {
        return ApiService.getInstance().getUserInfo(userId).map(new ResultTransformer<>());
    }

    public static Observable<MyActiveInfo> getMyActives(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getAttendedActivities(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<CompetitorInfoResult> getCompetitorInfo(long userId, long competitionId) {
        return ApiService.getInstance().getCompetitorInfo(userId, competitionId).map(new ResultTransformer<>());
    }
    public static Observable<HttpResult> removeReplyComment(CreateReplyCommentBody createReplyCommentBody) {
        return ApiService.getInstance().createMomentComment(createReplyCommentBody);
    }

    /**
     * The caller gives the full url string, and it is passed to ApiService unchanged.
     */
    public static Observable<HttpResult> requestVerifyCode(String url) {
        return ApiService.getInstance().checkMobileForRegister(url);
    }
     public static Observable<List<ActiveQuestionResult>> getActiveQuestions(long url) {
        return ApiService.getInstance().getActivityQuestions(url).map(new ResultTransformer<>());
    }
    public static Observable<DynamicResult> getMyDynamics(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getMomentsIndex(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    /**
     * competitor_id comes first and active_id second, the same order ApiService expects.
     */
    public static Observable<ActivityStateResult> getActivityState(long competitor_id,long active_id) {
        return ApiService.getInstance().getUserActivityState(competitor_id,active_id).map(new ResultTransformer<>());
    }

    public static Observable<HttpResult> editReplyComment(CreateReplyCommentBody createReplyCommentBody) {
        return ApiService.getInstance().createMomentComment(createReplyCommentBody);
    }

    public static Observable<HttpResult> sendRequest(String value) {
        return ApiService.getInstance().checkMobileForPasswordReset(value);
    }

    public static Observable<NewsCommentNum> getNewsCommentCount(String url) {
        return ApiService.getInstance().getNewsDetail(url).map(new ResultTransformer<>());
    }

    public static Observable<VideoListInfo> getHotVideos(int pageIndex, int pageSize) {
        return ApiService.getInstance().getOfficialVideos(pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<MemberResult> getMemberInfo(long userId) {
        return ApiService.getInstance().getMembershipStatus(userId).map(new ResultTransformer<>());
    }

    public static Observable<CommentNotifictionInfo> getCommentNotifications(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getCommentNotifications(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    /**
     * userId is the current user and otherId is the user being viewed. They go to ApiService in
     * that order.
     */
    public static Observable<UserDetailsInfo> getOtherUserDetails(long userId, long otherId) {
        return ApiService.getInstance().getTargetUserInfo(userId, otherId).map(new ResultTransformer<>());
    }

    /**
     * The id is a String here, unlike the long ids used elsewhere.
     */
    public static Observable<ReportBean> getReportDetail(String id) {
        return ApiService.getInstance().getComplaintCatalogs(id).map(new ResultTransformer<>());
    }

    public static Observable<PersonalVideoInfo> getPersonalVideos(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getUserVideoTimeline(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<SystemNotifictionInfo> getSystemNotifications(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getSystemNotifications(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<DynamicInfo> getDynamicDetail(long userId, long dynamicId) {
        return ApiService.getInstance().getMomentDetail(userId, dynamicId).map(new ResultTransformer<>());
    }

    /**
     * platform is sent as given, with no check against a fixed set of values.
     */
    public static Observable<HttpResult> unbindAccount(String platform) {
        return ApiService.getInstance().checkMobileForBinding(platform);
    }

    public static Observable<HttpResult> removeAccount(long userId) {
        return ApiService.getInstance().deleteMoment(userId);
    }

    public static Observable<CertificationResult> getCertificationResult(long userId,long competitionId){
        return ApiService.getInstance().getCertification(userId,competitionId).map(new ResultTransformer<>());
    }
    public static Observable<SearchVideoInfo> searchVideos(String keyword, int pageIndex, int pageSize){
        return ApiService.getInstance().searchVideos(keyword, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    /**
     * Returns IsMemberResult straight from ApiService, with no ResultTransformer, unlike
     * getMemberInfo.
     */
    public static Observable<IsMemberResult> checkMember(long userId){
        return ApiService.getInstance().checkIsMember(userId);
    }

    public static Observable<SearchUserInfo> searchUsers(String keyword, int pageIndex, int pageSize){
        return ApiService.getInstance().searchUsers(keyword, pageIndex, pageSize).map(new ResultTransformer<>());
    }
    public static Observable<UnReadMsgInfo> getUnreadMessages(long userId){
        return ApiService.getInstance().getUnreadMessages(userId).map(new ResultTransformer<>());
    }
    public static Observable<List<UserDetailsInfo>> getFollowerDetails(long userId){
        return ApiService.getInstance().getRecommendedUsers(userId).map(new ResultTransformer<>());
    }
}
