/*
 * Drives the detail screen of one dynamic: it fetches the dynamic, pages its comments into a
 * shared list behind a NewsCommentAdapter, and sends comment, reply, comment-delete, like,
 * collect, uncollect and delete requests through DataApi. Each request runs on Schedulers.io and
 * is observed on the Android main thread. Each error handler returns early when no view is
 * attached, then handles APIException code -100, other APIException messages and all other errors
 * separately. The page, hasMore, dynamicId and comments fields are shared by every paging call.
 * loadDynamicDetail sets up the adapter and requests the first page, loadMoreComments continues
 * while hasMore holds, and each successful comment write reloads from page 1.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.presentation.home.news.NewsCommentAdapter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.DynamicInfo;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.CreateReplyCommentBody;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DynamicDetailPresenter extends RxPresenter<DetailContract.DetailView> implements DetailContract.DetailPresenter {

    /**
     * Stays null until setupCommentAdapter runs or the first comment page arrives. Once it is set,
     * later pages only call refresh on it, so a new adapter is never built per page.
     */
    private NewsCommentAdapter adapter;

    /**
     * Holds every loaded comment page in order. It is cleared only when a page-1 result arrives,
     * so loading more appends to it.
     */
    private List<NewsCommentList.DataBean>comments=new ArrayList<>();

    /**
     * Starts false and is recomputed from page_info after each successful page. Until the first
     * page has loaded, loadMoreComments does nothing.
     */
    private boolean hasMore;

    /**
     * page is the next page to request, starting at 1, and pageSize is fixed at 20 per request.
     * page only advances after a successful page that reports more pages, so a failed request
     * leaves it unchanged and a retry asks for the same page.
     */
    private int pageSize=20,page=1;

    /**
     * The id last passed to loadComments or loadDynamicDetail. likeDynamic and removeComment read
     * it later, so it must be set before either of their results arrives.
     */
    private long dynamicId;

    /**
     * Passes refresh=false so the current page field is used. That field already points past the
     * last loaded page, because onNext advanced it. The dynamicId argument also overwrites the
     * field.
     */
    @Override
    public void loadMoreComments(long dynamicId) {

            if (hasMore){
                getView().showLoadingMore();
                loadComments(false,dynamicId);
            }
    }

    /**
     * Asks the server to remove the favorite for this resource type, id and user. No local state
     * changes here; on success the view is only told through onCollectChanged to update its
     * collect display.
     */
    @Override
    public void cancelCollect(int resourceType, long dynamicId, long userId) {

        Observable<HttpResult> httpResultObservable = DataApi.deleteFavorite(resourceType, dynamicId, userId);

        addSubscription(httpResultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (!isViewAttached()){
                            return;
                        }
                        if (e instanceof APIException){
                            // Code -100 is handled apart from other API errors: the view shows
                            // that the login expired and no message is toasted.
                            if (((APIException)e).getCode()==-100){
                                getView().showLoginExpired();
                            }else {
                                ToastUtil.showShort(((APIException) e).getMessage());
                            }
                        }else {
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }

                    }

                    @Override
                    public void onNext(HttpResult httpResult) {

                        if (isViewAttached()){
                                if (!isViewAttached()){
                                    return;
                                }
                                getView().onCollectChanged();

                        }
                    }
                })
        );
    }

    /**
     * Builds a fresh adapter over the shared comment list and hands it to the view. It must run
     * before a page result arrives, or onNext in loadComments builds its own adapter without
     * the click listener.
     */
    @Override
    public void setupCommentAdapter() {
        adapter=new NewsCommentAdapter(comments);
        adapter.setOnItemClickListener(new NewsCommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(View view, NewsCommentList.DataBean commentBean) {

                // Dispatches on the id of the tapped child view inside a comment row. Ids not
                // listed here are ignored.
                switch (view.getId()) {

                    case R.id.news_comment_copy:

                        // Gets the clipboard through the attached view's context, so this assumes
                        // a view is attached when a row is tapped.
                        ClipboardManager cm = (ClipboardManager) getView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(commentBean.getContent());
                        ToastUtil.showShort("复制成功");

                        break;

                    case R.id.news_comment_reply:

                        getView().showCommentReply(commentBean);


                        break;
                    case R.id.news_comment_delete:

                        // Deletes on the server first. The list only changes once the delete
                        // succeeds and comments are reloaded from page 1.
                        removeComment(commentBean);

                        break;
                    case R.id.news_comment_report:

                            // Opens the report screen for this comment's id, tagged with the
                            // resource type "comment".
                            NavigationHelper.startReport(getView().getContext(), commentBean.getId(), "comment");

                        break;
                }
            }
        });

        getView().setCommentAdapter(adapter);

    }

    @Override
    public void loadComments(boolean refresh,long dynamicId) {
        // The loading indicator is shown before the request, and the refresh flag tells the view
        // which kind of loading to show.
        if (isViewAttached()){
            getView().showLoading(refresh);
        }

        // Resetting page on refresh makes onNext clear the list before adding results. Without
        // refresh, the page already advanced by the last success is requested, so the next page is
        // appended.
        if (refresh){
            page=1;
        }

        // Stored so that later calls that take no id, such as likeDynamic's reload and
        // removeComment's refresh, act on this dynamic.
        this.dynamicId = dynamicId;

        // Requests the current page with 20 comments per page, passing the logged-in user id as
        // well.
        Observable<NewsCommentList> httpResultObservable = DataApi.getMomentComments(dynamicId, page, pageSize, UserManager.getInstance().getUserId());

        addSubscription(httpResultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsCommentList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (!isViewAttached()){
                            return ;
                        }
                        getView().hideLoading();
                        if (e instanceof APIException){
                            if (((APIException)e).getCode()==-100){
                                getView().showLoginExpired();
                            }else {
                                ToastUtil.showShort(((APIException) e).getMessage());
                            }
                        }else {
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }

                    }

                    @Override
                    public void onNext(NewsCommentList resultDataList) {
                        if (isViewAttached()){
                            getView().hideLoading();
                        }
                        List<NewsCommentList.DataBean> data = resultDataList.getData();
                        // Tests the page field as it is when the response arrives. Page 1 (first
                        // load or refresh) replaces the list and any later page appends.
                        if (page == 1) {
                            comments.clear();
                        }

                        comments.addAll(data);

                        // An adapter is created lazily when setupCommentAdapter has not run yet. In that
                        // case it has no item click listener.
                        if (adapter == null) {
                            adapter=new NewsCommentAdapter(comments);
                            getView().setCommentAdapter(adapter);
                        } else {
                            adapter.refresh();
                        }
                        // The comment count is only updated when the server returns page_info;
                        // otherwise the view keeps the count it showed before.
                        PageInfoBean page_info = resultDataList.getPage_info();

                        if (page_info != null) {
                            getView().showCommentCount(page_info.total_count);
                        }
                        getView().onLoadFinished(refresh);
                        // hasMore is computed before page is advanced. For example, with
                        // total_pages 3: after page 1, 1 < 3 so page becomes 2. After page 2, page
                        // becomes 3. After page 3, 3 < 3 fails, page stays 3 and the view shows
                        // the load-more end.
                        hasMore=hasNextPage(page_info);
                        if (hasMore){
                            page+=1;
                            getView().showLoadMoreIdle();

                        }else {
                            getView().showLoadMoreEnd();
                        }

                    }
                })
        );

    }

    /**
     * True only when page_info is present and the page just loaded is below total_pages. A missing
     * page_info ends paging.
     */
    private boolean hasNextPage(PageInfoBean page_info) {
        return page_info != null &&page< page_info.total_pages;
    }

    @Override
    public void deleteDynamic(long dynamicId) {
        // When the removal succeeds, a DynamicRefreshEvent is posted so that list screens
        // subscribed through DynamicListPresenter.subscribeRefreshEvents reload from page 1.
        Observable<HttpResult> httpResultObservable = DataApi.deleteMoment(dynamicId);
        // Deletes the dynamic by id. Only a successful result with an attached view posts the
        // refresh event and notifies the view.
        addSubscription(httpResultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (!isViewAttached()){
                            return;
                        }

                        if (e instanceof APIException){
                            if (((APIException)e).getCode()==-100){
                                getView().showLoginExpired();
                            }else {
                                ToastUtil.showShort(((APIException) e).getMessage());
                            }
                        }else {
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }

                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (isViewAttached()){
                            // Posted before onDynamicDeleted, so subscribers get the event even if
                            // the view then closes this screen.
                            EventBus.getInstance().post(new DynamicRefreshEvent());
                            getView().onDynamicDeleted();
                        }
                    }
                })
        );
    }

    /**
     * Fetches the dynamic's details, shows them, and then sets up comments. setupCommentAdapter runs
     * before the first page request so that the adapter has its click listener.
     */
    @Override
    public void loadDynamicDetail(long dynamicId) {

        // Set before the request, so the field already names this dynamic while the detail request
        // is still in flight.
        this.dynamicId = dynamicId;

        // The current user id is sent with the request alongside the dynamic id.
        Observable<DynamicInfo> dynamicDetailObservable = DataApi.getDynamicDetail(this.dynamicId, UserManager.getInstance().getUserId());

        addSubscription(dynamicDetailObservable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<DynamicInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                com.zchu.log.Logger.d(e);
                if (!isViewAttached()){
                    return;
                }
                if (e instanceof APIException){
                    if (((APIException)e).getCode()==-100){
                        getView().showLoginExpired();
                    }else {
                        ToastUtil.showShort(e.getMessage());
                    }
                }else {
                    getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                }
            }

            @Override
            public void onNext(DynamicInfo dynamicInfo) {
                if (!isViewAttached()){
                    return;
                }

                // The raw DynamicInfo is wrapped in a DynamicItem before the view sees it, the
                // same wrapping refreshDynamic uses.
                DynamicItem item = new DynamicItem(dynamicInfo);
                getView().showDynamicInfo(item);
                setupCommentAdapter();
                // Uses refresh=false, so it requests whatever the page field holds. That is 1 on
                // the first load, but a repeated call after paging would continue from the
                // advanced page.
                loadComments(false, DynamicDetailPresenter.this.dynamicId);
            }
        })

        );
    }

    /**
     * Builds the comment body from the logged-in user id, this dynamic id and the text. On success
     * the comments are reloaded from page 1, so the new comment shows in the server's order.
     */
    @Override
    public void sendComment(final long dynamicId, String content) {
        long userId = UserManager.getInstance().getUserId();
        Observable<HttpResult> httpResultObservable = DataApi.createMomentComment(new CreateReplyCommentBody(userId, dynamicId, content));
        httpResultObservable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only the message is logged here, not the throwable as in the other handlers.
                com.zchu.log.Logger.d(e.getMessage());
                if (!isViewAttached()){
                    return;
                }
                if (e instanceof APIException){
                    if (((APIException)e).getCode()==-100){
                        getView().showLoginExpired();
                    }else {
                        ToastUtil.showShort(e.getMessage());
                    }
                }else {
                    getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                }
            }

            @Override
            public void onNext(HttpResult result) {
                if (!isViewAttached()){
                    return;
                }
                // 成功，刷新评论列表
                loadComments(true, dynamicId);
                // The reload started above is asynchronous, so the input is hidden before the new
                // list arrives.
                getView().hideReplyInput();
                ToastUtil.showShort("评论成功");
            }
        });
    }

    /**
     * Same flow as sendComment, except the body also carries the replied-to comment's id as its
     * parent.
     */
    @Override
    public void replyToComment(final long dynamicId, String content, NewsCommentList.DataBean commentBean) {
        long userId = UserManager.getInstance().getUserId();
        // The parent id is the int comment id from the tapped comment bean.
        int parentId = commentBean.getId();
        Observable<HttpResult> httpResultObservable = DataApi.replyMomentComment(new CreateReplyCommentBody(userId, dynamicId, parentId, content));

        httpResultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e.getMessage());
                        if (!isViewAttached()){
                            return;
                        }
                        if (e instanceof APIException){
                            if (((APIException)e).getCode()==-100){
                                getView().showLoginExpired();
                            }else {
                                ToastUtil.showShort(e.getMessage());
                            }
                        }else {
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        if (!isViewAttached()){
                            return;
                        }
                        // 成功，刷新评论列表
                        loadComments(true, dynamicId);

                        // As in sendComment, the input is hidden while the page-1 reload is still
                        // running.
                        getView().hideReplyInput();

                        ToastUtil.showShort("回复成功");
                    }
                });
    }

    /**
     * Sends the prepared collect body as is. On success the view is only told that the collect
     * state changed; nothing is reloaded here.
     */
    @Override
    public void collectDynamic(CollectBody collectBody) {
        Observable<HttpResult> httpResultObservable = DataApi.collectItem(collectBody);

        addSubscription(httpResultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (!isViewAttached()){
                            return ;
                        }
                        if (e instanceof APIException){
                            if (((APIException)e).getCode()==-100){
                                getView().showLoginExpired();
                            }else {
                                ToastUtil.showShort(((APIException) e).getMessage());
                            }
                        }else {
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }

                    }

                    @Override
                    public void onNext(HttpResult httpResult) {

                        if (isViewAttached()){

                            if (!isViewAttached()){
                                return;
                            }
                            getView().onCollectChanged();

                        }
                    }
                })
        );
    }

    /**
     * When the like succeeds, the dynamic is reloaded from the dynamicId field. That field is the
     * one last set by loadComments or loadDynamicDetail, not anything in likeBody.
     */
    @Override
    public void likeDynamic(LikeBody likeBody) {

        Observable<HttpResult> httpResultObservable = DataApi.likeItem(likeBody);

        addSubscription(httpResultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (!isViewAttached()){
                            return ;
                        }
                        if (e instanceof APIException){
                            if (((APIException)e).getCode()==-100){
                                getView().showLoginExpired();
                            }else {
                                ToastUtil.showShort(((APIException) e).getMessage());
                            }
                        }else {
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }

                    }

                    @Override
                    public void onNext(HttpResult httpResult) {

                            // There is no view check here, because refreshDynamic checks for an
                            // attached view in its own onNext.
                            refreshDynamic(dynamicId);

                    }
                })
        );

    }

    /**
     * Fetches the dynamic again but only passes it to showLikeState, so only the like display is
     * updated, not the whole detail view. It is public but not an interface override.
     */
    public void refreshDynamic(long dynamicId) {
        Observable<DynamicInfo> dynamicDetailObservable = DataApi.getDynamicDetail(dynamicId, UserManager.getInstance().getUserId());
        addSubscription(dynamicDetailObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DynamicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (!isViewAttached()){
                            return;
                        }
                        if (e instanceof APIException){
                            if (((APIException)e).getCode()==-100){
                                getView().showLoginExpired();
                            }else {
                                ToastUtil.showShort(e.getMessage());
                            }
                        }else {
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }
                    }

                    @Override
                    public void onNext(DynamicInfo dynamicInfo) {
                        if (!isViewAttached()){
                            return;
                        }

                        DynamicItem item = new DynamicItem(dynamicInfo);

                        // Uses the same DynamicItem wrapping as loadDynamicDetail, but only the
                        // like state is shown.
                        getView().showLikeState(item);

                    }
                })
        );
    }

    /**
     * Deletes by the logged-in user id and the comment's id. On success it reloads page 1 using
     * the dynamicId field, because this method is given no id.
     */
    private void removeComment(final NewsCommentList.DataBean commentBean) {
        Observable<HttpResult> httpResultObservable = DataApi.deleteMomentComment(UserManager.getInstance().getUserId(), commentBean.getId());

        httpResultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        com.zchu.log.Logger.d(e.getMessage());
                        if (!isViewAttached()){
                            return;
                        }
                        if (e instanceof APIException){
                            if (((APIException)e).getCode()==-100){
                                getView().showLoginExpired();
                            }else {
                                ToastUtil.showShort(e.getMessage());
                            }
                        }else {
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                    }
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        if (!isViewAttached()){
                            return;
                        }
                        // 成功，刷新评论列表
                        loadComments(true, dynamicId);
                        // Toasted right after the reload starts, before the new list is shown.
                        ToastUtil.showShort("删除成功");
                    }
                });
    }
}
