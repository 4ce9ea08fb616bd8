/*
 * Declares the Retrofit HTTP contract for the backend: sign-up and login, verification codes,
 * follows and favorites, moments and their comments, news, activities with leaderboards, voting
 * and payments, notifications, and video lists. Retrofit builds the implementation from these
 * annotations, and each method maps to exactly one request. Every method returns an RxJava 1
 * Observable, so the Retrofit instance needs an RxJava call adapter. Most payloads are typed
 * through HttpResult's type argument, while some methods use raw HttpResult or parse straight into
 * another bean. Every path begins with "/", so Retrofit resolves it against the host of the base
 * URL and drops any path segment the base URL carries.
 */
package com.velmerex.mmxiang.data.net;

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

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiEndpoints {

    /******************* 用户相关 ********************/

    @GET("/memberships/scheme")
    Observable<HttpResult<List<MemberShipResult>>> getMembershipScheme();

    //登录注册相关
    @POST("/signup")
    Observable<HttpResult> register(@Body RegisterBody registerModel);

    /**
     * The body is serialized by the converter configured on the Retrofit instance; this interface
     * fixes only the method, path and parameter roles.
     */
    @POST("/sms/users/register")
    Observable<HttpResult> requestRegisterCode(@Body GetVerifyCodeBody getVerifyCodeModel);

    /**
     * Retrofit URL-encodes the mobile value into the path segment. The bind and forget-password
     * checks below share the /users/mobiles/{mobile}/valid/ prefix, and only the last segment
     * differs between them.
     */
    @GET("/users/mobiles/{mobile}/valid/register")
    Observable<HttpResult> checkMobileForRegister(@Path("mobile") String mobile);

    /**
     * The LoginRd payload is the only typed login result; no method here takes a header parameter,
     * so nothing in these signatures carries a session beyond body, path and query values.
     */
    @POST("/signin")
    Observable<HttpResult<LoginRd>> login(@Body LoginBody loginBody);

    /**
     * WeChat sign-in has its own path and yields WeChatBean instead of LoginRd, so callers deal
     * with two different result shapes after logging in.
     */
    @POST("/signin/wechat")
    Observable<HttpResult<WeChatBean>> loginWithWeChat(@Body WeChatBody weChatBody);

    /**
     * The raw HttpResult gives the converter no type argument for the payload, so only the
     * envelope is usable from the response.
     */
    @PUT("/devices")
    Observable<HttpResult> updateDevice(@Body UpdateDeviceBody updateDeviceBody);

    //取消关注
    @PUT("/unfollow")
    Observable<HttpResult> unfollowUser(@Body AttentionBody attentionBody);

    /**
     * This method sits with checkMobileForBinding and bindPhone, which share the new number. The
     * interface itself does not enforce any call order among them.
     */
    @POST("/sms/users/bind")
    //发送修改绑定手机验证码
    Observable<HttpResult> requestBindCode(@Body MobileBody mobileBody);

    /**
     * This method takes the same MobileBody as requestBindCode; only the path tells the server
     * which kind of code to send.
     */
    @POST("/sms/users/forgetpassword")
        //请求忘记密码验证码
    Observable<HttpResult> requestForgetPasswordCode(@Body MobileBody mobileBody);


    /**
     * This is the unauthenticated reset, used with checkMobileForPasswordReset and
     * requestForgetPasswordCode. changePassword below is a separate path with its own body type.
     */
    @PUT("/password_reset")
        //忘记密码修改密码
    Observable<HttpResult> resetPassword(@Body UpdatePasswordBody updatePasswordBody);

    /**
     * The path uses a hyphen, while resetPassword uses an underscore. Both strings are sent
     * exactly as written, so neither may be normalised.
     */
    @PUT("/password-update")
        //个人中心，修改密码
    Observable<HttpResult> changePassword(@Body ChangePwdBody changePwdBody);

    /**
     * userId is a long placed in the path. The new number itself travels only in BindPhoneBody.
     */
    @PUT("/users/{userId}/binding")
        //绑定新手机号
    Observable<HttpResult> bindPhone(@Path("userId") long userId, @Body BindPhoneBody bindPhoneBody);

    @GET("/users/mobiles/{mobile}/valid/bind")
        //检查新手机号是否绑定过
    Observable<HttpResult> checkMobileForBinding(@Path("mobile") String mobile);

    @GET("/users/mobiles/{mobile}/valid/forgetpassword")
        //忘记密码  检查手机号
    Observable<HttpResult> checkMobileForPasswordReset(@Path("mobile") String mobile);

    /**
     * Follow is a POST while unfollowUser is a PUT, though both send AttentionBody. The methods
     * are not interchangeable.
     */
    @POST("/follow")
        //添加关注
    Observable<HttpResult> followUser(@Body AttentionBody attentionBody);

    /**
     * Paging is by page number and page size. Both are primitives, so both query parameters are
     * always sent, even when zero.
     */
    @GET("/users-followed/{userId}")
        //用户粉丝列表
    Observable<HttpResult<FansListInfo>> getFollowedUsers(@Path("userId") long userId, @Query("page") int page, @Query("per_page") int pageSize);

    @GET("/users-following/{userId}")
        //用户关注列表
    Observable<HttpResult<AttentionListInfo>> getFollowingUsers(@Path("userId") long userId, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * This has the same request shape as getFavoriteDynamics. Only the resource_type value chosen
     * by the caller and the declared payload type differ, so a type that does not match the
     * payload will fail conversion.
     */
    @GET("/favorite/{userId}")
        //获取收藏
    Observable<HttpResult<CollectionPlayerInfo>> getFavorites(@Path("userId") long userId, @Query("resource_type") int resourceType, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * user_id is sent as a query value, not a path segment, unlike most user-scoped endpoints
     * here.
     */
    @GET("/users-recommended")
        //获取推荐用户
    Observable<HttpResult<List<UserDetailsInfo>>> getRecommendedUsers(@Query("user_id") long userId);


    /******************* 动态相关 ********************/
    @GET("/moments-index/{targetId}")
        //获取首页 Moment
    Observable<HttpResult<DynamicResult>> getMomentsIndex(@Path("targetId") long targetId, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * actor_id carries the viewer, while the path carries the owner whose moments are listed.
     */
    @GET("/moments-list/{targetId}")
        //获取用户所有 Moment
    Observable<HttpResult<DynamicResult>> getMomentsList(@Path("targetId") long targetId, @Query("actor_id") long userId, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * This is the same GET /favorite/{userId} as getFavorites, but the payload is parsed as
     * DynamicResult. The caller's resource_type must select moments for that conversion to fit.
     */
    @GET("/favorite/{userId}")
        //获取收藏的 Moment
    Observable<HttpResult<DynamicResult>> getFavoriteDynamics(@Path("userId") long userId, @Query("resource_type") int resourceType, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * resource_id picks the moment; user_id is an extra query value alongside the paging pair.
     */
    @GET("/moments-comments")
        //获取资源评论
    Observable<HttpResult<NewsCommentList>> getMomentComments(@Query("resource_id") long resourceId, @Query("page") int page, @Query("per_page") int pageSize, @Query("user_id") long userId);

    /**
     * The response is parsed directly as IsMemberResult, not wrapped in HttpResult.
     */
    @GET("/moments-validate/{userId}")
        //检查用户是否可以进行发布
    Observable<IsMemberResult> checkIsMember(@Path("userId") long userId);

    @GET("/moments/{id}")
        //获得单个 Moment
    Observable<HttpResult<DynamicInfo>> getMomentDetail(@Path("id") long momentId, @Query("actor_id") long userId);

    /**
     * This method returns MyActiveInfo, paged like the other user lists.
     */
    @GET("/activities-attended/users/{userId}")
        //获得用户参加过的活动
    Observable<HttpResult<MyActiveInfo>> getAttendedActivities(@Path("userId") long userId, @Query("page") int page, @Query("per_page") int pageSize);


    /**
     * Form-encoded fields are sent in parameter order. A null desc is left out of the form rather
     * than sent empty, while the long and int fields are always present.
     */
    @FormUrlEncoded
    @POST("/moments")
    //创建分享类型 Moment
    Observable<HttpResult> createShareMoment(@Field("user_id") long userid, @Field("type") int type,
                                      @Field("share_type") int shareType, @Field("share_id") long shareId,
                                      @Field("share_user_id") long shareUserId, @Field("desc") String desc);

    /**
     * This posts to the same /moments endpoint as the share, video and multipart variants. The
     * type field and the set of fields sent let the server tell them apart.
     */
    @FormUrlEncoded
    @POST("/moments")
    Observable<HttpResult> createTextMoment(@Field("user_id") long userid, @Field("type") int type,
                                     @Field("desc") String desc);

    @Multipart
    @POST("/moments")
    Observable<HttpResult> createVideoMoment(@Part MultipartBody.Part video, @Part MultipartBody.Part cover,
                                      @Part("duration") RequestBody duration, @Part("user_id") RequestBody userid,
                                      @Part("type") RequestBody type,
                                      @Part("desc") RequestBody desc);


    /**
     * Each PartMap key becomes a part name, and a null value in the map makes Retrofit throw. The
     * fixed user_id, type and desc parts are added after the map's entries.
     */
    @Multipart
    @POST("/moments")
    Observable<HttpResult> createMomentMultipart(
            @PartMap Map<String, RequestBody> params,
            @Part("user_id") RequestBody userid,
            @Part("type") RequestBody type,
            @Part("desc") RequestBody desc
    );


    /**
     * Comments on moments and news share CreateReplyCommentBody but go to different paths.
     */
    @POST("/moments/comments")
        //创建moment评论
    Observable<HttpResult> createMomentComment(@Body CreateReplyCommentBody comment);

    /**
     * The comment id is an int here, while deleteNewsComment takes a long.
     */
    @DELETE("/moments/users/{userId}/comments/{id}")
        //删除moment评论
    Observable<HttpResult> deleteMomentComment(@Path("userId") long userId, @Path("id") int id);

    /**
     * Only the moment id is in the path. Unlike comment deletion, no user id is sent.
     */
    @DELETE("/moments-delete/{id}")
        //删除moment
    Observable<HttpResult> deleteMoment(@Path("id") long id);


    /**
     * LikeBody is serialized whole. Whether a repeat call toggles the like depends on the server.
     */
    @POST("/tweet/like")
        //点赞
    Observable<HttpResult> likeTweet(@Body LikeBody likeBody);

    @POST("/favorite")
    Observable<HttpResult> addFavorite(@Body CollectBody collectBody);

    /**
     * This method sends the same three query values as deleteUserFavorite. Query parameters appear
     * in parameter order, so only their order in the URL differs.
     */
    @DELETE("/favorite")
        //删除收藏
    Observable<HttpResult> deleteFavorite(@Query("resource_type") int resourceType, @Query("resource_id") long resourceId, @Query("user_id") long userId);

    /**
     * The query order is user_id, resource_type, resource_id. The server receives the same set of
     * values as from deleteFavorite.
     */
    @DELETE("/favorite")
        //删除收藏
    Observable<HttpResult> deleteUserFavorite(@Query("user_id") long userId, @Query("resource_type") int resourceType, @Query("resource_id") long resourceId);

    /******************* 图片相关 ********************/

    @Multipart
    @POST("/upload/picture")
    Observable<HttpResult<String>> uploadPicture(@Part MultipartBody.Part file);


    /******************* 版本更新相关 ********************/

    @GET("/version-last")
    Observable<HttpResult<VersionState>> getLastVersion(@Query("device") String device, @Query("version") String version);


    /************ 举报相关 ***************/

    @GET("/complaints/catalogs/{type}")
    Observable<HttpResult<ReportBean>> getComplaintCatalogs(@Path("type") String type);

    /**
     * ReportBody presumably uses categories from getComplaintCatalogs, whose type is a path
     * string.
     */
    @POST("/complaints")
    Observable<HttpResult> submitReport(@Body ReportBody reportBody);


    /************ 资讯相关 ***************/

    @GET("/news-detail/{code}")
        //获取资讯详情
    Observable<HttpResult<NewsCommentNum>> getNewsDetail(@Path("code") String code);

    /**
     * The fixed page and per_page come first, then each map entry as a query pair. A null key or
     * value in the map makes Retrofit throw.
     */
    @GET("/news")
        //获取资讯列表
    Observable<HttpResult<NewsListInfoResult>> getNews(@Query("page") int page, @Query("per_page") int pageSize, @QueryMap Map<String, String> params);

    /**
     * This method mirrors getMomentComments on the news path with the same payload type,
     * NewsCommentList.
     */
    @GET("/news-comments")
        //获取资讯评论列表
    Observable<HttpResult<NewsCommentList>> getNewsComments(@Query("resource_id") long resourceId, @Query("page") int page, @Query("per_page") int pageSize, @Query("user_id") long userId);

    /**
     * This is the same POST /news/comments as createNewsReplyByTarget. What separates a top-level
     * comment from a reply is only what CreateReplyCommentBody holds.
     */
    @POST("/news/comments")
        //创建资讯评论
    Observable<HttpResult> createNewsReply(@Body CreateReplyCommentBody comment);

    /**
     * Both ids are long path values, the user first, then the comment.
     */
    @DELETE("/news/users/{user_id}/comments/{id}")
        //删除资讯评论
    Observable<HttpResult> deleteNewsComment(@Path("user_id") long userId, @Path("id") long id);

    /**
     * This method is identical in request shape to createNewsReply.
     */
    @POST("/news/comments")
        //创建资讯评论
    Observable<HttpResult> createNewsReplyByTarget(@Body CreateReplyCommentBody comment);

    /**
     * Only page is sent and no page size, so the server's default size applies. area_id narrows
     * the board.
     */
    @GET("/activities-leaderboards/{activityId}")
        //获得指定排名排名
    Observable<HttpResult<RankResult>> getRankings(@Path("activityId") long activityId, @Query("area_id") long areaId, @Query("page") int page);

    /**
     * The name is sent as q and is URL-encoded by Retrofit. The result is a plain list with no
     * paging.
     */
    @GET("/activities-leaderboard-search/{activityId}")
        //排行榜搜索
    Observable<HttpResult<List<SearchPlayerInfo>>> searchLeaderboardPlayers(@Path("activityId") long activityId, @Query("q") String name);

    /**
     * This is the only voting call; its VoteResult payload comes back in HttpResult.
     */
    @POST("/activities-leaderboard-votes")
    //投票
    Observable<HttpResult<VoteResult>> voteForCompetitor(@Body VoteBody voteBody);

    /******************* 活动相关 ********************/

    @GET("/activities/{id}")      //获取活动详情
    Observable<HttpResult<ActiveDetailsInfo>> getActivityDetails(@Path("id") long activeId);

    /**
     * The full activity list is paged; getActivityDetails fetches one activity by id.
     */
    @GET("/activities")   //所有活动
    Observable<HttpResult<ActiveListInfo>> getActivities(@Query("page") int page, @Query("per_page") int pageSize);

    /**
     * This takes no parameters and returns the list inside HttpResult directly.
     */
    @GET("/banners/index")
    Observable<HttpResult<List<BannerInfo>>> getBanners();

    /**
     * This is a paged list returned as MengStarInfo.
     */
    @GET("/moes")
    Observable<HttpResult<MengStarInfo>> getMoes(@Query("page") int page, @Query("per_page") int pageSize);

    /**
     * The id is the activity whose areas are listed. Those area ids feed getRankings' area_id.
     */
    @GET("/activity-areas/{id}")
    Observable<HttpResult<List<CompetitionAreaInfo>>> getActivityAreas(@Path("id") long id);

    /**
     * Both ids are path segments, the user first and then the activity.
     */
    @GET("/users-registrable/{userId}/activities/{activeId}")
    Observable<HttpResult<RegistrationResult>> getRegistrableActivity(@Path("userId") long userId, @Path("activeId") long activeId);

    /**
     * actor_id is the viewer and the path holds the competitor.
     */
    @GET("/competitors-page/{playerId}")
    Observable<HttpResult<PlayerResult>> getCompetitorPage(@Path("playerId") long playerId, @Query("activity_id") long activityId, @Query("actor_id") long actorId);

    /**
     * The WeChat payment result is wrapped in HttpResult.
     */
    @POST("/activities/wechat/pay")
    Observable<HttpResult<WxPayInfo>> payActivityWithWeChat(@Body WxPayApplyBody wxPayApplyBody);

    /**
     * The promotion payment uses its own body type but the same WxPayInfo result as the activity
     * payment.
     */
    @POST("/activities/promotion/wechat/pay")
    Observable<HttpResult<WxPayInfo>> payPromotionWithWeChat(@Body WxPayPromotionBody wxPayPromotionBody);

    /**
     * This is the Alipay variant of the activity payment, with the same request body as the WeChat
     * one. The response is parsed straight into AliPayInfo, not HttpResult.
     */
    @POST("/activities/ali/pay")
    Observable<AliPayInfo> payActivityWithAli(@Body WxPayApplyBody wxPayApplyBody);

    /**
     * The promotion payment through Alipay is likewise unwrapped, as AliPayInfo.
     */
    @POST("/activities/promotion/ali/pay")
    Observable<AliPayInfo> payPromotionWithAli(@Body WxPayPromotionBody wxPayPromotionBody);

    /**
     * Every field is a prebuilt MultipartBody.Part, so each caller-built part must set its own
     * form name. The parameter names here are not sent, and their order sets the part order in the
     * request.
     */
    @Multipart
    @POST("/activities/competitor/update")
    Observable<HttpResult> updateCompetitor(
            @Part MultipartBody.Part activity_id,
            @Part MultipartBody.Part user_id,
            @Part MultipartBody.Part real_name,
            @Part MultipartBody.Part moe_nickname,
            @Part MultipartBody.Part group_id,
            @Part MultipartBody.Part serial,
            @Part MultipartBody.Part gender,

            @Part MultipartBody.Part date,
            @Part MultipartBody.Part enroll_datetime,
            @Part MultipartBody.Part country,
            @Part MultipartBody.Part id_card,
            @Part MultipartBody.Part province_id,
            @Part MultipartBody.Part area_id,
            @Part MultipartBody.Part weixin,
            @Part MultipartBody.Part management_company,
            @Part MultipartBody.Part manager,
            @Part MultipartBody.Part manager_mobile,
            @Part MultipartBody.Part address,
            @Part MultipartBody.Part school,

            @Part MultipartBody.Part protector_name,
            @Part MultipartBody.Part protector_mobile,
            @Part MultipartBody.Part contact_name,
            @Part MultipartBody.Part contact_mobile
    );

    /**
     * The image and both ids are caller-built parts. The returned CertificationUrl is the upload's
     * result.
     */
    @Multipart
    @POST("/activities/competitor/upload")
    Observable<HttpResult<CertificationUrl>> uploadCompetitorCertification(@Part MultipartBody.Part image, @Part MultipartBody.Part activityId, @Part MultipartBody.Part userId);

    /**
     * This returns counts or flags for unread items. The two paged lists below fetch the actual
     * notifications.
     */
    @GET("/users-unread/{userId}")      //未读信息
    Observable<HttpResult<UnReadMsgInfo>> getUnreadMessages(@Path("userId") long userId);

    @GET("/users-system/{userId}/notifications")      //系统通知
    Observable<HttpResult<SystemNotifictionInfo>> getSystemNotifications(@Path("userId") long userId, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * This method is paged like getSystemNotifications but returns the comment-notification type.
     */
    @GET("/users-comment/{userId}/notifications")      //评论消息
    Observable<HttpResult<CommentNotifictionInfo>> getCommentNotifications(@Path("userId") long userId, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * The nick_name search is sent as a query value and is URL-encoded.
     */
    @GET("/users-search")
    Observable<HttpResult<SearchUserInfo>> searchUsers(@Query("nick_name") String nickName, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * This is the same GET /users-info/{id} as getTargetUserInfo but without a user_id query.
     */
    @GET("/users-info/{id}")
    Observable<HttpResult<UserDetailsInfo>> getUserInfo(@Path("id") long id);

    /**
     * The path is the profile viewed and user_id is the viewer, both always sent.
     */
    @GET("/users-info/{targetId}")
    Observable<HttpResult<UserDetailsInfo>> getTargetUserInfo(@Path("targetId") long targetId, @Query("user_id") long userId);

    /**
     * This returns one user's video timeline, paged.
     */
    @GET("/users-resources/{id}/timeline")
    Observable<HttpResult<PersonalVideoInfo>> getUserVideoTimeline(@Path("id") long id, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * The selection, latest and official lists share the same paging and payload type,
     * VideoListInfo. Only the path differs.
     */
    @GET("/resources-selection")
    Observable<HttpResult<VideoListInfo>> getVideoSelection(@Query("page") int page, @Query("per_page") int pageSize);

    @GET("/resources-latest")
    Observable<HttpResult<VideoListInfo>> getLatestVideos(@Query("page") int page, @Query("per_page") int pageSize);

    @GET("/resources-official")
    Observable<HttpResult<VideoListInfo>> getOfficialVideos(@Query("page") int page, @Query("per_page") int pageSize);

    /**
     * Search is by title and returns the separate SearchVideoInfo type.
     */
    @GET("/resources-search")
    Observable<HttpResult<SearchVideoInfo>> searchVideos(@Query("title") String title, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * Both ids are path segments. Compare getRegistrableActivity, which orders the same two ids
     * the same way under another prefix.
     */
    @GET("/users-activity/{userId}/activities/{activityId}")
    Observable<HttpResult<ActivityStateResult>> getUserActivityState(@Path("userId") long userId, @Path("activityId") long activityId);

    /**
     * The user id is in the path and the activity in the query, unlike the endpoints around it.
     */
    @GET("/activity/competitors/{userId}")
    Observable<HttpResult<CompetitorInfoResult>> getCompetitorInfo(@Path("userId") long userId, @Query("activity_id") long activityId);

    /**
     * Here the order is reversed: activity first, then user in the path.
     */
    @GET("/activities-certificate/{activityId}/users/{userId}")
    Observable<HttpResult<CertificationResult>> getCertification(@Path("activityId") long activityId, @Path("userId") long userId);

    @GET("/activities-questions/{activeId}")
    Observable<HttpResult<List<ActiveQuestionResult>>> getActivityQuestions(@Path("activeId") long activeId);

    /**
     * This call fetches a user's membership state; the scheme list comes from getMembershipScheme.
     */
    @GET("/memberships/users/{userId}")
    Observable<HttpResult<MemberResult>> getMembershipStatus(@Path("userId") long userId);

    /**
     * Both membership payment calls take WxPayMemberBody. Only the WeChat response is wrapped in
     * HttpResult.
     */
    @POST("/users/membership/pay")
        //会员支付申请
    Observable<HttpResult<WxPayInfo>> payMembershipWithWeChat(@Body WxPayMemberBody memberBody);

    /**
     * This response is parsed directly as AliPayInfo.
     */
    @POST("/users/membership/ali/pay")
        //支付宝支付
    Observable<AliPayInfo> payMembershipWithAli(@Body WxPayMemberBody memberBody);

    /**
     * This is the same PUT /users/{id} as updatePersonalInfo. The body class alone decides which
     * fields are sent.
     */
    @PUT("/users/{id}")
        //个人中心，修改用户信息
    Observable<HttpResult> updateUser(@Path("id") long id, @Body UpdateUserBody updateUserBody);

    /**
     * This is the same request as updateUser but with UpdatePersonalBody, so only that class's
     * serialized fields reach the server.
     */
    @PUT("/users/{id}")
        //个人中心，修改用户信息
    Observable<HttpResult> updatePersonalInfo(@Path("id") long id, @Body UpdatePersonalBody updatePersonalBody);

}
