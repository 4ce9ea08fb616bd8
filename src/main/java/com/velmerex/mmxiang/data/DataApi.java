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
        return ApiService.getInstance().getBanners().b(new ResultTransformer<>());
    }

    public static Observable<List<MemberShipResult>> getMemberships() {
        return ApiService.getInstance().getMemberships().b(new ResultTransformer<>());
    }

    public static Observable<ActiveListInfo> getActiveList(int pageIndex, int pageSize) {
        return ApiService.getInstance().getActiveList(pageIndex, pageSize).b(new ResultTransformer<>());
    }


    /**
     * The map is a raw Map passed on without being copied or checked. What it holds depends on
     * ApiService.getNewsList.
     */
    public static Observable<NewsListInfoResult> getNewsList(int pageIndex, int pageSize, Map map) {
        return ApiService.getInstance().getNewsList(pageIndex, pageSize, map).b(new ResultTransformer<>());
    }


    public static Observable<MengStarInfo> getMengStars(int pageIndex, int pageSize) {
        return ApiService.getInstance().getMengStars(pageIndex, pageSize).b(new ResultTransformer<>());
    }

    public static Observable<List<CompetitionAreaInfo>> getCompetitionAreas(long playerId) {
        return ApiService.getInstance().getCompetitionAreas(playerId).b(new ResultTransformer<>());
    }

    /**
     * Calls that return HttpResult hand back the ApiService observable unchanged, with no
     * ResultTransformer. The caller checks the HttpResult itself.
     */
    public static Observable<HttpResult> reportActivity(int id, long activeId, long userId) {
        return ApiService.getInstance().reportActivity(id, activeId, userId);
    }

    public static Observable<ActiveDetailsInfo> getActiveDetails(long activeId) {
        return ApiService.getInstance().getActiveDetails(activeId).b(new ResultTransformer<>());
    }

    public static Observable<HttpResult> updateStatus(long userId, int state) {
        return ApiService.getInstance().updateStatus(userId, state);
    }

    public static Observable<FansListInfo> getFansList(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getFansList(userId, pageIndex, pageSize).b(new ResultTransformer<>());
    }

    /**
     * type is passed on as is, with no range check in this method.
     */
    public static Observable<CollectionPlayerInfo> getCollectionPlayers(long userId, int pageIndex, int pageSize, int type) {
        return ApiService.getInstance().getCollectionPlayers(userId, pageIndex, pageSize, type).b(new ResultTransformer<>());
    }

    public static Observable<NewsCommentList> getNewsComments(long userId, int pageIndex, int pageSize, long id) {
        return ApiService.getInstance().getNewsComments(userId, pageIndex, pageSize, id).b(new ResultTransformer<>());
    }


    public static Observable<HttpResult> replyToComment(long userId, int pageIndex, int pageSize, long id, long commentId, String content) {
        return ApiService.getInstance().replyToComment(userId, pageIndex, pageSize, id, commentId, content);
    }

    public static Observable<HttpResult> updateItemState(long pageIndex, int pageSize, long id) {
        return ApiService.getInstance().updateItemState(pageIndex, pageSize, id);
    }

    public static Observable<HttpResult> submitFeedback(long userId, int type, String content) {
        return ApiService.getInstance().submitFeedback(userId, type, content);
    }


    public static Observable<HttpResult> removeRelation(long pageIndex, long pageSize) {
        return ApiService.getInstance().removeRelation(pageIndex, pageSize);
    }

    public static Observable<RankResult> getRankList(long userId, long playerId, int type) {
        return ApiService.getInstance().getRankList(userId, playerId, type).b(new ResultTransformer<>());
    }


    /**
     * pageIndex and pageSize are long here, while most other paged calls take int.
     */
    public static Observable<DynamicResult> getDynamicList(long pageIndex, long pageSize, int type, int subType) {
        return ApiService.getInstance().getDynamicList(pageIndex, pageSize, type, subType).b(new ResultTransformer<>());
    }


    public static Observable<PlayerResult> getPlayerInfo(long userId, long playerId, long competitorId) {
        return ApiService.getInstance().getPlayerInfo(userId, playerId, competitorId).b(new ResultTransformer<>());
    }

    public static Observable<HttpResult> bindPhone(long userId, BindPhoneBody bindPhoneBody) {
        return ApiService.getInstance().bindPhone(userId, bindPhoneBody);
    }

    public static Observable<HttpResult> updatePersonal(long userId, UpdatePersonalBody updatePersonalBody) {
        return ApiService.getInstance().updatePersonal(userId, updatePersonalBody);
    }

    public static Observable<HttpResult> updateUser(long userId, UpdateUserBody updateUserBody) {
        return ApiService.getInstance().updateUser(userId, updateUserBody);
    }


    public static Observable<List<SearchPlayerInfo>> searchPlayers(long userId, String keyword) {
        return ApiService.getInstance().searchPlayers(userId, keyword).b(new ResultTransformer<>());
    }

    public static Observable<HttpResult> followUser(AttentionBody attentionBody) {
        return ApiService.getInstance().followUser(attentionBody);
    }


    public static Observable<HttpResult> changePassword(ChangePwdBody changePwdBody) {
        return ApiService.getInstance().changePassword(changePwdBody);
    }

    public static Observable<HttpResult> collectItem(CollectBody collectBody) {
        return ApiService.getInstance().collectItem(collectBody);
    }

    public static Observable<HttpResult> createReplyComment(CreateReplyCommentBody newsCommentBody) {
        return ApiService.getInstance().createReplyComment(newsCommentBody);
    }

    public static Observable<HttpResult> likeItem(LikeBody likeBody) {
        return ApiService.getInstance().likeItem(likeBody);
    }

    public static Observable<LoginRd> login(LoginBody loginBody) {
        return ApiService.getInstance().login(loginBody).b(new ResultTransformer<>());
    }

    public static Observable<HttpResult> sendMobileCode(MobileBody mobileBody) {
        return ApiService.getInstance().sendMobileCode(mobileBody);
    }

    public static Observable<HttpResult> register(RegisterBody registerBody) {
        return ApiService.getInstance().register(registerBody);
    }

    public static Observable<HttpResult> reportContent(ReportBody reportBody) {
        return ApiService.getInstance().reportContent(reportBody);
    }

    public static Observable<HttpResult> updateDevice(UpdateDeviceBody updateDeviceBody) {
        return ApiService.getInstance().updateDevice(updateDeviceBody);
    }

    public static Observable<HttpResult> updatePassword(UpdatePasswordBody updatePasswordBody) {
        return ApiService.getInstance().updatePassword(updatePasswordBody);
    }

    public static Observable<VoteResult> vote(VoteBody voteBody) {
        return ApiService.getInstance().vote(voteBody).b(new ResultTransformer<>());
    }

    public static Observable<WeChatBean> loginWithWeChat(WeChatBody weChatBody) {
        return ApiService.getInstance().loginWithWeChat(weChatBody).b(new ResultTransformer<>());
    }

    public static Observable<WxPayInfo> applyWxPay(WxPayApplyBody wxPayApplyBody) {
        return ApiService.getInstance().applyWxPay(wxPayApplyBody).b(new ResultTransformer<>());
    }

    public static Observable<WxPayInfo> createWxMemberPayment(WxPayMemberBody wxPayMemberBody) {
        return ApiService.getInstance().createWxMemberPayment(wxPayMemberBody).b(new ResultTransformer<>());
    }

    public static Observable<WxPayInfo> createWxPromotionPayment(WxPayPromotionBody wxPayPromotionBody) {
        return ApiService.getInstance().createWxPromotionPayment(wxPayPromotionBody).b(new ResultTransformer<>());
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
        return ApiService.getInstance().uploadFile(body).b(new ResultTransformer<>());
    }

    /**
     * The bare mobile string is wrapped in a GetVerifyCodeBody here, so callers never build the
     * body themselves.
     */
    public static Observable<HttpResult> getVerifyCode(String mobile) {
        return ApiService.getInstance().getVerifyCode(new GetVerifyCodeBody(mobile));
    }

    public static Observable<VersionState> checkVersion(String code, String appName) {
        return ApiService.getInstance().checkVersion(code, appName).b(new ResultTransformer<>());
    }

    /**
     * The three parts go to ApiService in the order file, image, faceImage.
     */
    public static Observable<CertificationUrl> uploadCertification(MultipartBody.Part file, MultipartBody.Part image, MultipartBody.Part faceImage) {
        return ApiService.getInstance().uploadCertification(file, image, faceImage).b(new ResultTransformer<>());
    }

    /**
     * All 23 parts are passed on by position, so fileN here becomes the matching argument of
     * ApiService.uploadMultipart. Adding or reordering a parameter has to be done in both places.
     */
    public static Observable<HttpResult> uploadMultipart(MultipartBody.Part file, MultipartBody.Part file1, MultipartBody.Part file2, MultipartBody.Part file3, MultipartBody.Part file4, MultipartBody.Part file5, MultipartBody.Part file6, MultipartBody.Part file7, MultipartBody.Part file8, MultipartBody.Part file9, MultipartBody.Part file10, MultipartBody.Part file11, MultipartBody.Part file12, MultipartBody.Part file13, MultipartBody.Part file14, MultipartBody.Part file15, MultipartBody.Part file16, MultipartBody.Part file17, MultipartBody.Part file18, MultipartBody.Part file19, MultipartBody.Part file20, MultipartBody.Part file21, MultipartBody.Part file22) {
        return ApiService.getInstance().uploadMultipart(file, file1, file2, file3, file4, file5, file6, file7, file8, file9, file10, file11, file12, file13, file14, file15, file16, file17, file18, file19, file20, file21, file22);
    }

    /**
     * This overload mixes MultipartBody.Part and plain RequestBody values, and it is picked by
     * those types. Each argument is passed on in the same order it arrives.
     */
    public static Observable<HttpResult> uploadMultipart(MultipartBody.Part file1, MultipartBody.Part file2, RequestBody file3, RequestBody file4, RequestBody file5, RequestBody file6) {
        return ApiService.getInstance().uploadMultipart(file1, file2, file3, file4, file5, file6);
    }

    /**
     * The parameters are passed on in a different order: the map goes first, then file1, file2 and
     * file4. Keep this order in line with ApiService.uploadFormData, because swapping parts of the
     * same type still compiles.
     */
    public static Observable<HttpResult> uploadFormData(RequestBody file1, RequestBody file2, Map<String, RequestBody> file3, RequestBody file4) {
        return ApiService.getInstance().uploadFormData(file3, file1, file2, file4);
    }

    public static Observable<AttentionListInfo> getAttentionList(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getAttentionList(userId, pageIndex, pageSize).b(new ResultTransformer<>());
    }

    public static Observable<DynamicResult> getFollowDynamics(long userId, int pageIndex, int pageSize, int type) {
        return ApiService.getInstance().getFollowDynamics(userId, pageIndex, pageSize, type).b(new ResultTransformer<>());
    }

    /**
     * pageIndex is a long and pageSize an int, and both are passed on unchanged along with type
     * and id.
     */
    public static Observable<NewsCommentList> getNewsCommentPage(long pageIndex, int pageSize, int type, long id) {
        return ApiService.getInstance().getNewsCommentPage(pageIndex, pageSize, type, id).b(new ResultTransformer<>());
    }
    /**
     * No ResultTransformer type is given here. The RegistrationResult type comes from the method's
     * return type.
     */
    public static Observable<RegistrationResult> checkRegistration(long userId, long competitorId) {
        return ApiService.getInstance().checkRegistration(userId,competitorId).b(new ResultTransformer<>());
    }

    public static Observable<HttpResult> cancelAttention(AttentionBody attentionBody) {
        return ApiService.getInstance().cancelAttention(attentionBody);
    }

    public static Observable<HttpResult> createSubReply(CreateReplyCommentBody createReplyCommentBody) {
        return ApiService.getInstance().createSubReply(createReplyCommentBody);
    }

    /**
     * Unlike applyWxPay, this returns the ApiService observable as it is, with no
     * ResultTransformer. The caller gets AliPayInfo in whatever form ApiService gives it.
     */
    public static Observable<AliPayInfo> applyAliPay(WxPayApplyBody wxPayApplyBody) {
        return ApiService.getInstance().applyAliPay(wxPayApplyBody);
    }

    /**
     * The Alipay call reuses the WeChat body type WxPayMemberBody, and like the other Alipay
     * methods it skips ResultTransformer.
     */
    public static Observable<AliPayInfo> createAliMemberPayment(WxPayMemberBody wxPayMemberBody) {
        return ApiService.getInstance().createAliMemberPayment(wxPayMemberBody);
    }

    /**
     * The Alipay call reuses WxPayPromotionBody, with no ResultTransformer.
     */
    public static Observable<AliPayInfo> createAliPromotionPayment(WxPayPromotionBody wxPayPromotionBody) {
        return ApiService.getInstance().createAliPromotionPayment(wxPayPromotionBody);
    }

    /**
     * The bare mobile string is wrapped in a MobileBody. sendMobileCode takes the same body type
     * ready-made from the caller.
     */
    public static Observable<HttpResult> sendSmsCode(final String mobile) {
        return ApiService.getInstance().sendSmsCode(new MobileBody(mobile));
    }

    public static Observable<VideoListInfo> getVideoList(int pageIndex, int pageSize) {
        return ApiService.getInstance().getVideoList(pageIndex, pageSize).b(new ResultTransformer<>());
    }

    public static Observable<VideoListInfo> getRecommendVideos(int pageIndex, int pageSize) {
        return ApiService.getInstance().getRecommendVideos(pageIndex, pageSize).b(new ResultTransformer<>());
    }

    public static Observable<UserDetailsInfo> getUserDetails(long userId) {
        return ApiService.getInstance().getUserDetails(userId).b(new ResultTransformer<>());
    }

    public static Observable<MyActiveInfo> getMyActives(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getMyActives(userId, pageIndex, pageSize).b(new ResultTransformer<>());
    }

    public static Observable<CompetitorInfoResult> getCompetitorInfo(long userId, long competitionId) {
        return ApiService.getInstance().getCompetitorInfo(userId, competitionId).b(new ResultTransformer<>());
    }
    public static Observable<HttpResult> removeReplyComment(CreateReplyCommentBody createReplyCommentBody) {
        return ApiService.getInstance().removeReplyComment(createReplyCommentBody);
    }

    /**
     * The caller gives the full url string, and it is passed to ApiService unchanged.
     */
    public static Observable<HttpResult> requestVerifyCode(String url) {
        return ApiService.getInstance().requestVerifyCode(url);
    }
     public static Observable<List<ActiveQuestionResult>> getActiveQuestions(long url) {
        return ApiService.getInstance().getActiveQuestions(url).b(new ResultTransformer<>());
    }
    public static Observable<DynamicResult> getMyDynamics(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getMyDynamics(userId, pageIndex, pageSize).b(new ResultTransformer<>());
    }

    /**
     * competitor_id comes first and active_id second, the same order ApiService expects.
     */
    public static Observable<ActivityStateResult> getActivityState(long competitor_id,long active_id) {
        return ApiService.getInstance().getActivityState(competitor_id,active_id).b(new ResultTransformer<>());
    }

    public static Observable<HttpResult> editReplyComment(CreateReplyCommentBody createReplyCommentBody) {
        return ApiService.getInstance().removeReplyComment(createReplyCommentBody);
    }

    public static Observable<HttpResult> sendRequest(String value) {
        return ApiService.getInstance().sendRequest(value);
    }

    public static Observable<NewsCommentNum> getNewsCommentCount(String url) {
        return ApiService.getInstance().getNewsCommentCount(url).b(new ResultTransformer<>());
    }

    public static Observable<VideoListInfo> getHotVideos(int pageIndex, int pageSize) {
        return ApiService.getInstance().getHotVideos(pageIndex, pageSize).b(new ResultTransformer<>());
    }

    public static Observable<MemberResult> getMemberInfo(long userId) {
        return ApiService.getInstance().getMemberInfo(userId).b(new ResultTransformer<>());
    }

    public static Observable<CommentNotifictionInfo> getCommentNotifications(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getCommentNotifications(userId, pageIndex, pageSize).b(new ResultTransformer<>());
    }

    /**
     * userId is the current user and otherId is the user being viewed. They go to ApiService in
     * that order.
     */
    public static Observable<UserDetailsInfo> getOtherUserDetails(long userId, long otherId) {
        return ApiService.getInstance().getOtherUserDetails(userId, otherId).b(new ResultTransformer<>());
    }

    /**
     * The id is a String here, unlike the long ids used elsewhere.
     */
    public static Observable<ReportBean> getReportDetail(String id) {
        return ApiService.getInstance().getReportDetail(id).b(new ResultTransformer<>());
    }

    public static Observable<PersonalVideoInfo> getPersonalVideos(long userId) {
        return ApiService.getInstance().getPersonalVideos(userId).b(new ResultTransformer<>());
    }

    public static Observable<SystemNotifictionInfo> getSystemNotifications(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getSystemNotifications(userId, pageIndex, pageSize).b(new ResultTransformer<>());
    }

    public static Observable<DynamicInfo> getDynamicDetail(long userId, long dynamicId) {
        return ApiService.getInstance().getDynamicDetail(userId, dynamicId).b(new ResultTransformer<>());
    }

    /**
     * platform is sent as given, with no check against a fixed set of values.
     */
    public static Observable<HttpResult> unbindAccount(String platform) {
        return ApiService.getInstance().unbindAccount(platform);
    }

    public static Observable<HttpResult> removeAccount(long userId) {
        return ApiService.getInstance().removeAccount(userId);
    }

    public static Observable<CertificationResult> getCertificationResult(long userId,long competitionId){
        return ApiService.getInstance().getCertificationResult(userId,competitionId).b(new ResultTransformer<>());
    }
    public static Observable<SearchVideoInfo> searchVideos(String keyword){
        return ApiService.getInstance().searchVideos(keyword).b(new ResultTransformer<>());
    }

    /**
     * Returns IsMemberResult straight from ApiService, with no ResultTransformer, unlike
     * getMemberInfo.
     */
    public static Observable<IsMemberResult> checkMember(long userId){
        return ApiService.getInstance().checkMember(userId);
    }

    public static Observable<SearchUserInfo> searchUsers(String keyword){
        return ApiService.getInstance().searchUsers(keyword).b(new ResultTransformer<>());
    }
    public static Observable<UnReadMsgInfo> getUnreadMessages(long userId){
        return ApiService.getInstance().getUnreadMessages(userId).b(new ResultTransformer<>());
    }
    public static Observable<List<UserDetailsInfo>> getFollowerDetails(long userId){
        return ApiService.getInstance().getFollowerDetails(userId).b(new ResultTransformer<>());
    }
}
