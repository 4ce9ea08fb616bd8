/*
 * Exposes server calls as static methods that return RxJava 1 Observables. Each method fetches the
 * ApiService singleton anew and forwards its arguments to one ApiService method. When the caller
 * needs a payload, the result is mapped through a fresh ResultTransformer, which turns the
 * ApiService response into the declared result type. The HttpResult calls, the three Alipay calls
 * and checkMember skip that step. The class has no fields and keeps no state between calls, so the
 * methods can be called in any order. Only uploadFile, requestRegisterCode and
 * requestForgetPasswordCode build request objects themselves.
 */
package com.velmerex.mmxiang.data;

import com.velmerex.mmxiang.data.net.ResultTransformer;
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
     * A new ResultTransformer is made on each call. The diamond infers its type parameters from
     * the ApiService return type and List<BannerInfo>, so if the two don't fit, this line fails to
     * compile rather than failing at runtime.
     */
    public static Observable<List<BannerInfo>> getBanners() {
        return ApiService.getInstance().getBanners().map(new ResultTransformer<>());
    }

    /**
     * The public name says memberships while the ApiService call is getMembershipScheme; the list
     * is returned as the payload with no filtering or sorting here.
     */
    public static Observable<List<MemberShipResult>> getMemberships() {
        return ApiService.getInstance().getMembershipScheme().map(new ResultTransformer<>());
    }

    /**
     * pageIndex and pageSize are handed on unchanged; whether paging starts at 0 or 1 is not
     * decided in this class.
     */
    public static Observable<ActiveListInfo> getActiveList(int pageIndex, int pageSize) {
        return ApiService.getInstance().getActivities(pageIndex, pageSize).map(new ResultTransformer<>());
    }


    /**
     * The map is a raw Map passed on without being copied or checked. What it holds depends on
     * ApiEndpoints.getNews.
     */
    public static Observable<NewsListInfoResult> getNewsList(int pageIndex, int pageSize, Map map) {
        // A null map is forwarded as null; no default map is supplied here.
        return ApiService.getInstance().getNews(pageIndex, pageSize, map).map(new ResultTransformer<>());
    }


    /**
     * getMengStars maps onto ApiService.getMoes; the names differ but the two arguments line up
     * one to one.
     */
    public static Observable<MengStarInfo> getMengStars(int pageIndex, int pageSize) {
        return ApiService.getInstance().getMoes(pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<List<CompetitionAreaInfo>> getCompetitionAreas(long activeId) {
        return ApiService.getInstance().getActivityAreas(activeId).map(new ResultTransformer<>());
    }

    /**
     * Calls that return HttpResult hand back the ApiService observable unchanged, with no
     * ResultTransformer; a non-zero error_code still arrives as APIException (ApiService checks it).
     */
    public static Observable<HttpResult> deleteFavorite(int resourceType, long resourceId, long userId) {
        // The argument order here is resourceType, resourceId, userId, while deleteUserFavorite
        // takes userId first. All three are numeric, so swapped arguments still compile.
        return ApiService.getInstance().deleteFavorite(resourceType, resourceId, userId);
    }

    public static Observable<ActiveDetailsInfo> getActiveDetails(long activeId) {
        return ApiService.getInstance().getActivityDetails(activeId).map(new ResultTransformer<>());
    }

    /**
     * commentId is an int here, whereas deleteNewsComment takes its comment id as a long.
     */
    public static Observable<HttpResult> deleteMomentComment(long userId, int commentId) {
        return ApiService.getInstance().deleteMomentComment(userId, commentId);
    }

    /**
     * getFansList calls ApiService.getFollowedUsers, while getAttentionList calls
     * getFollowingUsers; both take userId, pageIndex and pageSize in that order.
     */
    public static Observable<FansListInfo> getFansList(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getFollowedUsers(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    /**
     * getFavoriteDynamics sends the same four values to a different ApiService method and gets a
     * DynamicResult instead of a CollectionPlayerInfo.
     */
    public static Observable<CollectionPlayerInfo> getCollectionPlayers(long userId, int resourceType, int page, int pageSize) {
        return ApiService.getInstance().getFavorites(userId, resourceType, page, pageSize).map(new ResultTransformer<>());
    }

    /**
     * userId comes last, after the paging values, unlike getFansList where it comes first.
     */
    public static Observable<NewsCommentList> getNewsComments(long newsId, int page, int pageSize, long userId) {
        return ApiService.getInstance().getNewsComments(newsId, page, pageSize, userId).map(new ResultTransformer<>());
    }


    /**
     * All six values go to ApiService in the order received; desc is the only text argument, and
     * it is not checked here.
     */
    public static Observable<HttpResult> createShareMoment(long userId, int type, int shareType, long shareId, long shareUserId, String desc) {
        return ApiService.getInstance().createShareMoment(userId, type, shareType, shareId, shareUserId, desc);
    }

    /**
     * These are the same three values as deleteFavorite, sent in a different order to a different
     * ApiService method.
     */
    public static Observable<HttpResult> deleteUserFavorite(long userId, int resourceType, long resourceId) {
        return ApiService.getInstance().deleteUserFavorite(userId, resourceType, resourceId);
    }

    public static Observable<HttpResult> createTextMoment(long userId, int type, String content) {
        return ApiService.getInstance().createTextMoment(userId, type, content);
    }


    public static Observable<HttpResult> deleteNewsComment(long userId, long commentId) {
        return ApiService.getInstance().deleteNewsComment(userId, commentId);
    }

    /**
     * Only a page number is sent. Unlike the other paged calls there is no pageSize, so the length
     * of a page is not set by the caller.
     */
    public static Observable<RankResult> getRankList(long activityId, long areaId, int page) {
        return ApiService.getInstance().getRankings(activityId, areaId, page).map(new ResultTransformer<>());
    }


    /**
     * targetId and userId are long here, while page and pageSize are int as in the other paged calls.
     */
    public static Observable<DynamicResult> getDynamicList(long targetId, long userId, int page, int pageSize) {
        return ApiService.getInstance().getMomentsList(targetId, userId, page, pageSize).map(new ResultTransformer<>());
    }


    /**
     * playerId, activityId and actorId are all long and go to getCompetitorPage in this order;
     * swapping any two of them still compiles.
     */
    public static Observable<PlayerResult> getPlayerInfo(long playerId, long activityId, long actorId) {
        return ApiService.getInstance().getCompetitorPage(playerId, activityId, actorId).map(new ResultTransformer<>());
    }

    /**
     * In bindPhone, updatePersonal and updateUser, userId is passed as its own argument beside the
     * body rather than inside it.
     */
    public static Observable<HttpResult> bindPhone(long userId, BindPhoneBody bindPhoneBody) {
        return ApiService.getInstance().bindPhone(userId, bindPhoneBody);
    }

    public static Observable<HttpResult> updatePersonal(long userId, UpdatePersonalBody updatePersonalBody) {
        return ApiService.getInstance().updatePersonalInfo(userId, updatePersonalBody);
    }

    public static Observable<HttpResult> updateUser(long userId, UpdateUserBody updateUserBody) {
        return ApiService.getInstance().updateUser(userId, updateUserBody);
    }


    /**
     * keyword is sent as given, with no trimming. Unlike searchVideos and searchUsers, this call
     * has no paging.
     */
    public static Observable<List<SearchPlayerInfo>> searchPlayers(long activityId, String keyword) {
        return ApiService.getInstance().searchLeaderboardPlayers(activityId, keyword).map(new ResultTransformer<>());
    }

    /**
     * followUser and cancelAttention take the same AttentionBody type and differ only in the
     * ApiService method they call.
     */
    public static Observable<HttpResult> followUser(AttentionBody attentionBody) {
        return ApiService.getInstance().followUser(attentionBody);
    }


    public static Observable<HttpResult> changePassword(ChangePwdBody changePwdBody) {
        return ApiService.getInstance().changePassword(changePwdBody);
    }

    /**
     * collectItem maps to ApiService.addFavorite; removal goes through deleteFavorite or
     * deleteUserFavorite instead.
     */
    public static Observable<HttpResult> collectItem(CollectBody collectBody) {
        return ApiService.getInstance().addFavorite(collectBody);
    }

    public static Observable<HttpResult> createNewsComment(CreateReplyCommentBody newsCommentBody) {
        return ApiService.getInstance().createNewsReply(newsCommentBody);
    }

    /**
     * likeItem calls likeTweet for any LikeBody, so what gets liked depends only on the body's
     * contents.
     */
    public static Observable<HttpResult> likeItem(LikeBody likeBody) {
        return ApiService.getInstance().likeTweet(likeBody);
    }

    /**
     * Unlike most of the calls that take a body, login maps its result and yields the LoginRd
     * payload rather than a plain HttpResult.
     */
    public static Observable<LoginRd> login(LoginBody loginBody) {
        return ApiService.getInstance().login(loginBody).map(new ResultTransformer<>());
    }

    public static Observable<HttpResult> requestBindCode(MobileBody mobileBody) {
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

    /**
     * updatePassword calls ApiService.resetPassword, while changePassword calls changePassword
     * with a different body type.
     */
    public static Observable<HttpResult> updatePassword(UpdatePasswordBody updatePasswordBody) {
        return ApiService.getInstance().resetPassword(updatePasswordBody);
    }

    public static Observable<VoteResult> vote(VoteBody voteBody) {
        return ApiService.getInstance().voteForCompetitor(voteBody).map(new ResultTransformer<>());
    }

    public static Observable<WeChatBean> loginWithWeChat(WeChatBody weChatBody) {
        return ApiService.getInstance().loginWithWeChat(weChatBody).map(new ResultTransformer<>());
    }

    /**
     * The three WeChat payment calls map their result to WxPayInfo; the Alipay calls further down
     * take the same body types but skip ResultTransformer.
     */
    public static Observable<WxPayInfo> applyWxPay(WxPayApplyBody wxPayApplyBody) {
        return ApiService.getInstance().payActivityWithWeChat(wxPayApplyBody).map(new ResultTransformer<>());
    }

    public static Observable<WxPayInfo> createWxMemberPayment(WxPayMemberBody wxPayMemberBody) {
        return ApiService.getInstance().payMembershipWithWeChat(wxPayMemberBody).map(new ResultTransformer<>());
    }

    public static Observable<WxPayInfo> createWxPromotionPayment(WxPayPromotionBody wxPayPromotionBody) {
        return ApiService.getInstance().payPromotionWithWeChat(wxPayPromotionBody).map(new ResultTransformer<>());
    }

    @Deprecated
    public static Observable<String> uploadFile(File file) {
        // The whole file becomes the request body with media type multipart/form-data. file must
        // not be null, since its name is read on the next line.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is named "file" and carries the file's own name as the filename, so the local
        // name is sent unchanged.
        final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The response payload is mapped to a String.
        return ApiService.getInstance().uploadPicture(body).map(new ResultTransformer<>());
    }

    public static Observable<HttpResult> requestRegisterCode(String mobile) {
        // The mobile string is wrapped in a GetVerifyCodeBody here, while
        // requestForgetPasswordCode wraps its string in a MobileBody.
        return ApiService.getInstance().requestRegisterCode(new GetVerifyCodeBody(mobile));
    }

    public static Observable<VersionState> checkVersion(String device, String version) {
        // device and version are both strings and are passed in this order, so swapping them still
        // compiles.
        return ApiService.getInstance().getLastVersion(device, version).map(new ResultTransformer<>());
    }

    /**
     * The three parts go to ApiService in the order image, activityId, userId.
     */
    public static Observable<CertificationUrl> uploadCertification(MultipartBody.Part image, MultipartBody.Part activityId, MultipartBody.Part userId) {
        // Building the three parts, including their form names, is left to the caller; this method
        // only forwards them and maps the result to CertificationUrl.
        return ApiService.getInstance().uploadCompetitorCertification(image, activityId, userId).map(new ResultTransformer<>());
    }

    /**
     * All 23 parts are passed on by position, so partN here becomes the matching argument of
     * ApiEndpoints.updateCompetitor. Adding or reordering a parameter has to be done in both places.
     */
    public static Observable<HttpResult> updateCompetitor(MultipartBody.Part part, MultipartBody.Part part1, MultipartBody.Part part2, MultipartBody.Part part3, MultipartBody.Part part4, MultipartBody.Part part5, MultipartBody.Part part6, MultipartBody.Part part7, MultipartBody.Part part8, MultipartBody.Part part9, MultipartBody.Part part10, MultipartBody.Part part11, MultipartBody.Part part12, MultipartBody.Part part13, MultipartBody.Part part14, MultipartBody.Part part15, MultipartBody.Part part16, MultipartBody.Part part17, MultipartBody.Part part18, MultipartBody.Part part19, MultipartBody.Part part20, MultipartBody.Part part21, MultipartBody.Part part22) {
        return ApiService.getInstance().updateCompetitor(part, part1, part2, part3, part4, part5, part6, part7, part8, part9, part10, part11, part12, part13, part14, part15, part16, part17, part18, part19, part20, part21, part22);
    }

    /**
     * This mixes MultipartBody.Part and plain RequestBody values, in the order and of the types that
     * ApiEndpoints.createVideoMoment takes. Each argument is passed on in the same order it arrives.
     */
    public static Observable<HttpResult> createVideoMoment(MultipartBody.Part video, MultipartBody.Part cover, RequestBody duration, RequestBody userId, RequestBody type, RequestBody desc) {
        return ApiService.getInstance().createVideoMoment(video, cover, duration, userId, type, desc);
    }

    /**
     * The parameters are passed on in a different order: the map goes first, then userId, type and
     * desc. Keep this order in line with ApiEndpoints.createMomentMultipart, because swapping parts of
     * the same type still compiles.
     */
    public static Observable<HttpResult> createMomentMultipart(RequestBody userId, RequestBody type, Map<String, RequestBody> params, RequestBody desc) {
        return ApiService.getInstance().createMomentMultipart(params, userId, type, desc);
    }

    public static Observable<AttentionListInfo> getAttentionList(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getFollowingUsers(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<DynamicResult> getFavoriteDynamics(long userId, int resourceType, int page, int pageSize) {
        return ApiService.getInstance().getFavoriteDynamics(userId, resourceType, page, pageSize).map(new ResultTransformer<>());
    }

    /**
     * momentId is a long and page an int, and both are passed on unchanged along with pageSize
     * and userId.
     */
    public static Observable<NewsCommentList> getMomentComments(long momentId, int page, int pageSize, long userId) {
        return ApiService.getInstance().getMomentComments(momentId, page, pageSize, userId).map(new ResultTransformer<>());
    }
    public static Observable<RegistrationResult> checkRegistration(long userId, long activeId) {
        // getRegistrableActivity receives userId first and activeId second, whereas
        // getCertificationResult passes its two long ids the other way round.
        return ApiService.getInstance().getRegistrableActivity(userId,activeId).map(new ResultTransformer<>());
    }

    public static Observable<HttpResult> cancelAttention(AttentionBody attentionBody) {
        return ApiService.getInstance().unfollowUser(attentionBody);
    }

    public static Observable<HttpResult> replyNewsComment(CreateReplyCommentBody createReplyCommentBody) {
        // replyNewsComment goes to createNewsReplyByTarget, while createNewsComment goes to
        // createNewsReply with the same CreateReplyCommentBody type.
        return ApiService.getInstance().createNewsReplyByTarget(createReplyCommentBody);
    }

    public static Observable<AliPayInfo> applyAliPay(WxPayApplyBody wxPayApplyBody) {
        // The Alipay calls return the ApiService observable typed AliPayInfo with no
        // ResultTransformer, so ApiService must already emit AliPayInfo. They reuse the WeChat
        // body types WxPayApplyBody, WxPayMemberBody and WxPayPromotionBody.
        return ApiService.getInstance().payActivityWithAli(wxPayApplyBody);
    }

    public static Observable<AliPayInfo> createAliMemberPayment(WxPayMemberBody wxPayMemberBody) {
        return ApiService.getInstance().payMembershipWithAli(wxPayMemberBody);
    }

    public static Observable<AliPayInfo> createAliPromotionPayment(WxPayPromotionBody wxPayPromotionBody) {
        return ApiService.getInstance().payPromotionWithAli(wxPayPromotionBody);
    }

    /**
     * The bare mobile string is wrapped in a MobileBody. requestBindCode takes the same body type
     * ready-made from the caller.
     */
    public static Observable<HttpResult> requestForgetPasswordCode(final String mobile) {
        return ApiService.getInstance().requestForgetPasswordCode(new MobileBody(mobile));
    }

    public static Observable<VideoListInfo> getVideoSelection(int pageIndex, int pageSize) {
        // getVideoSelection, getLatestVideos and getOfficialVideos share the VideoListInfo result
        // and the same paging arguments; they differ only in the ApiService method called.
        return ApiService.getInstance().getVideoSelection(pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<VideoListInfo> getLatestVideos(int pageIndex, int pageSize) {
        return ApiService.getInstance().getLatestVideos(pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<UserDetailsInfo> getUserDetails(long userId) {
        // getUserDetails sends only userId. getOtherUserDetails sends a target id plus the current
        // user id and yields the same UserDetailsInfo type.
        return ApiService.getInstance().getUserInfo(userId).map(new ResultTransformer<>());
    }

    public static Observable<MyActiveInfo> getMyActives(long userId, int pageIndex, int pageSize) {
        // getMyActives calls ApiService.getAttendedActivities with userId first and the paging
        // values after it.
        return ApiService.getInstance().getAttendedActivities(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<CompetitorInfoResult> getCompetitorInfo(long userId, long activityId) {
        // userId comes before activityId, as in checkRegistration and getActivityState.
        return ApiService.getInstance().getCompetitorInfo(userId, activityId).map(new ResultTransformer<>());
    }
    public static Observable<HttpResult> createMomentComment(CreateReplyCommentBody createReplyCommentBody) {
        // createMomentComment and replyMomentComment both call ApiService.createMomentComment with
        // the same body type, so a reply differs from a new comment only in what the body holds.
        return ApiService.getInstance().createMomentComment(createReplyCommentBody);
    }

    /**
     * The caller gives the mobile number as a string, and it is passed to ApiService unchanged.
     */
    public static Observable<HttpResult> checkMobileForRegister(String mobile) {
        return ApiService.getInstance().checkMobileForRegister(mobile);
    }
     public static Observable<List<ActiveQuestionResult>> getActiveQuestions(long activeId) {
        // The payload is a list of ActiveQuestionResult for the given activeId; an empty list
        // passes through as an empty list.
        return ApiService.getInstance().getActivityQuestions(activeId).map(new ResultTransformer<>());
    }
    public static Observable<DynamicResult> getMyDynamics(long userId, int pageIndex, int pageSize) {
        // getMyDynamics calls getMomentsIndex with a single user id, whereas getDynamicList calls
        // getMomentsList with a target id and a user id.
        return ApiService.getInstance().getMomentsIndex(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    /**
     * userId comes first and activityId second, the same order ApiService expects.
     */
    public static Observable<ActivityStateResult> getActivityState(long userId,long activityId) {
        return ApiService.getInstance().getUserActivityState(userId,activityId).map(new ResultTransformer<>());
    }

    public static Observable<HttpResult> replyMomentComment(CreateReplyCommentBody createReplyCommentBody) {
        // This sends the body to the same ApiService method as createMomentComment; the news pair
        // uses two separate ApiService methods instead.
        return ApiService.getInstance().createMomentComment(createReplyCommentBody);
    }

    public static Observable<HttpResult> checkMobileForPasswordReset(String mobile) {
        // checkMobileForRegister, checkMobileForPasswordReset and checkMobileForBinding each send
        // a bare mobile string and return HttpResult, differing only in the ApiService method
        // called.
        return ApiService.getInstance().checkMobileForPasswordReset(mobile);
    }

    public static Observable<NewsCommentNum> getNewsDetail(String code) {
        // The news item is named by a String code, not a numeric id, and the payload type is
        // NewsCommentNum.
        return ApiService.getInstance().getNewsDetail(code).map(new ResultTransformer<>());
    }

    public static Observable<VideoListInfo> getOfficialVideos(int pageIndex, int pageSize) {
        return ApiService.getInstance().getOfficialVideos(pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<MemberResult> getMemberInfo(long userId) {
        // getMemberInfo maps its result through ResultTransformer into MemberResult, while
        // checkMember returns IsMemberResult straight from ApiService.
        return ApiService.getInstance().getMembershipStatus(userId).map(new ResultTransformer<>());
    }

    public static Observable<CommentNotifictionInfo> getCommentNotifications(long userId, int pageIndex, int pageSize) {
        // Comment and system notifications both take userId, pageIndex and pageSize in that order
        // and differ only in the ApiService method and result type.
        return ApiService.getInstance().getCommentNotifications(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    /**
     * targetId is the user being viewed and userId the current user. They go to ApiService in
     * that order.
     */
    public static Observable<UserDetailsInfo> getOtherUserDetails(long targetId, long userId) {
        return ApiService.getInstance().getTargetUserInfo(targetId, userId).map(new ResultTransformer<>());
    }

    /**
     * The type is a String here, unlike the long ids used elsewhere.
     */
    public static Observable<ReportBean> getComplaintCatalogs(String type) {
        return ApiService.getInstance().getComplaintCatalogs(type).map(new ResultTransformer<>());
    }

    public static Observable<PersonalVideoInfo> getPersonalVideos(long userId, int pageIndex, int pageSize) {
        // getPersonalVideos calls ApiService.getUserVideoTimeline for the given user.
        return ApiService.getInstance().getUserVideoTimeline(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<SystemNotifictionInfo> getSystemNotifications(long userId, int pageIndex, int pageSize) {
        return ApiService.getInstance().getSystemNotifications(userId, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<DynamicInfo> getDynamicDetail(long dynamicId, long userId) {
        // dynamicId comes before userId; both are long, so a swap still compiles.
        return ApiService.getInstance().getMomentDetail(dynamicId, userId).map(new ResultTransformer<>());
    }

    /**
     * mobile is sent as given, with no check of its format.
     */
    public static Observable<HttpResult> checkMobileForBinding(String mobile) {
        return ApiService.getInstance().checkMobileForBinding(mobile);
    }

    public static Observable<HttpResult> deleteMoment(long momentId) {
        // Only the moment id is sent; unlike deleteMomentComment, no user id goes with it.
        return ApiService.getInstance().deleteMoment(momentId);
    }

    public static Observable<CertificationResult> getCertificationResult(long activityId,long userId){
        // activityId comes first and userId second, the reverse of checkRegistration and
        // getCompetitorInfo.
        return ApiService.getInstance().getCertification(activityId,userId).map(new ResultTransformer<>());
    }
    public static Observable<SearchVideoInfo> searchVideos(String keyword, int pageIndex, int pageSize){
        // searchVideos and searchUsers take keyword first and then the paging values, whereas
        // searchPlayers takes an activity id and a keyword with no paging.
        return ApiService.getInstance().searchVideos(keyword, pageIndex, pageSize).map(new ResultTransformer<>());
    }

    public static Observable<IsMemberResult> checkMember(long userId){
        // Without ResultTransformer, the emitted IsMemberResult is whatever
        // ApiService.checkIsMember produces.
        return ApiService.getInstance().checkIsMember(userId);
    }

    public static Observable<SearchUserInfo> searchUsers(String keyword, int pageIndex, int pageSize){
        return ApiService.getInstance().searchUsers(keyword, pageIndex, pageSize).map(new ResultTransformer<>());
    }
    public static Observable<UnReadMsgInfo> getUnreadMessages(long userId){
        // Only the user id is sent; there is no paging for unread messages.
        return ApiService.getInstance().getUnreadMessages(userId).map(new ResultTransformer<>());
    }
    public static Observable<List<UserDetailsInfo>> getRecommendedUsers(long userId){
        // The payload is a list with the same element type as getUserDetails, fetched for the
        // given user id.
        return ApiService.getInstance().getRecommendedUsers(userId).map(new ResultTransformer<>());
    }
}
