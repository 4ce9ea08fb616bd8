/*
 * Holds one feed entry flattened from a DynamicInfo server bean into public fields, so the list
 * adapter can bind a row and the entry can travel between Android components as a Parcelable. The
 * DynamicInfo constructor copies the poster, counters and sharing data, and pulls nested news and
 * competitor data only when they are present. writeToParcel and the Parcel constructor must keep
 * one identical field order, because a Parcel is read back by position and carries no field names.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmerex.mmxiang.data.bean.DynamicInfo;
import com.velmerex.mmxiang.data.bean.ResourcesBean;

import java.util.List;

/**
 * Parcelable view model for one feed entry; getItemType returns type, so type must be one of the
 * view types registered in DynamicListAdapter.
 */
public class DynamicItem implements Parcelable, MultiItemEntity {

    /**
     * 动态id
     */
    public long dynamicId;
    /**
     * 发布时间
     */
    public String createdAt;
    /**
     * 用户id
     */
    public long userId;
    /**
     * 动态类型
     */
    public int type;
    /**
     * 描述内容
     */
    public String description;
    /**
     * 是否点赞
     */
    public boolean liked;
    /**
     * 是否收藏
     */
    public boolean favorited;
    /**
     * 分享描述内容
     */
    public String shareTitle;
    /**
     * 分享内容的类型
     */
    public int shareType;
    /**
     * 分享的内容id
     */
    public long shareId;
    /**
     * 分享的用户id
     */
    public long shareUserId;
    /**
     * 用户头像
     */
    public String avatarUrl;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 用户角色 2、vip用户
     */
    public int role;
    /**
     * 点赞数
     */
    public int likeCount;
    /**
     * 评论数
     */
    public int commentCount;

    /**
     * Media attached to the entry. The adapter shows up to the first three pictures for type 2
     * rows and uses only the first element for type 3 video rows; the list may be null, which the
     * adapter treats like an empty list.
     */
    public List<ResourcesBean> resources;

    /**
     * 新闻id
     */
    public long newsId;
    /**
     * 新闻代码
     */
    public String newsCode;
    /**
     * 新闻分享图片链接
     */
    public String newsShareImageUrl;
    /**
     * 新闻标题
     */
    public String newsTitle;

    /**
     * 选手图片链接
     */
    public String competitorPictureUrl;
    /**
     * 选手id
     */
    public long competitorUserId;
    /**
     * 选手活动id
     */
    public long competitorActivityId;

    /**
     * Leaves every field at its default (0, false or null); callers fill the public fields
     * directly.
     */
    public DynamicItem() {
    }

    /**
     * Requires dynamicInfo to have a user with a profile, since both are dereferenced without
     * checks. News and competitor data are optional: when missing, those fields keep their
     * defaults of 0 and null.
     */
    public DynamicItem(DynamicInfo dynamicInfo) {
        this.dynamicId = dynamicInfo.getId();
        this.createdAt = dynamicInfo.getCreated_at();
        this.userId = dynamicInfo.getUser_id();
        this.type = dynamicInfo.getType();
        this.description = dynamicInfo.getDesc();
        this.liked = dynamicInfo.isLiked();
        this.favorited = dynamicInfo.isFavorited();
        this.likeCount = dynamicInfo.getLike_number();
        this.commentCount = dynamicInfo.getComment_number();
        this.shareTitle = dynamicInfo.getShare_title();
        this.shareType = dynamicInfo.getShare_type();
        this.shareId = dynamicInfo.getShare_id();
        this.shareUserId = dynamicInfo.getShare_user_id();
        this.avatarUrl = dynamicInfo.getUser().getProfile().getAvatar();
        this.nickName = dynamicInfo.getUser().getNick_name();
        this.role = dynamicInfo.getUser().getRole();
        this.resources = dynamicInfo.getResources();
        if (dynamicInfo.getNews() != null) {
            this.newsId = dynamicInfo.getNews().getId();
            this.newsCode = dynamicInfo.getNews().getCode();
            this.newsShareImageUrl = dynamicInfo.getNews().getShare_image_url();
            this.newsTitle = dynamicInfo.getNews().getTitle();
        }
        // The competitor block is copied only when a picture exists too, so a competitor without a
        // picture leaves competitorUserId and competitorActivityId at 0 as well as the picture URL
        // null.
        if (dynamicInfo.getCompetitor() != null && dynamicInfo.getCompetitor().getPicture() != null) {
            this.competitorUserId = dynamicInfo.getCompetitor().getUser_id();
            this.competitorPictureUrl = dynamicInfo.getCompetitor().getPicture().getPicture_url();
            this.competitorActivityId = dynamicInfo.getCompetitor().getActivity_id();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; note that commentCount precedes likeCount
     * here. A new field needs its read and its write at the same position, or every later value is
     * read from the wrong offset.
     */
    protected DynamicItem(Parcel in) {
        dynamicId = in.readLong();
        createdAt = in.readString();
        userId = in.readLong();
        type = in.readInt();
        description = in.readString();
        commentCount = in.readInt();
        likeCount = in.readInt();
        // Booleans travel as one byte each; any nonzero byte reads back as true.
        liked = in.readByte() != 0;
        favorited = in.readByte() != 0;
        shareType = in.readInt();
        shareId = in.readLong();
        shareUserId = in.readLong();
        shareTitle = in.readString();
        avatarUrl = in.readString();
        nickName = in.readString();
        role = in.readInt();
        // Paired with writeTypedList, a null list is written as a length of -1 and comes back as
        // null rather than empty.
        resources = in.createTypedArrayList(ResourcesBean.CREATOR);
        newsId = in.readLong();
        newsCode = in.readString();
        newsShareImageUrl = in.readString();
        newsTitle = in.readString();
        competitorPictureUrl = in.readString();
        competitorUserId = in.readLong();
        competitorActivityId = in.readLong();
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dynamicId);
        dest.writeString(createdAt);
        dest.writeLong(userId);
        dest.writeInt(type);
        dest.writeString(description);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (liked ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (favorited ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeInt(shareType);
        dest.writeLong(shareId);
        dest.writeLong(shareUserId);
        dest.writeString(shareTitle);
        dest.writeString(avatarUrl);
        dest.writeString(nickName);
        dest.writeInt(role);
        dest.writeTypedList(resources);
        dest.writeLong(newsId);
        dest.writeString(newsCode);
        dest.writeString(newsShareImageUrl);
        dest.writeString(newsTitle);
        dest.writeString(competitorPictureUrl);
        dest.writeLong(competitorUserId);
        dest.writeLong(competitorActivityId);

    }

    /**
     * Parcelable requires this static field; Android calls it to rebuild single items and arrays
     * from a Parcel.
     */
    public static final Creator<DynamicItem> CREATOR = new Creator<DynamicItem>() {
        @Override
        public DynamicItem createFromParcel(Parcel in) {
            return new DynamicItem(in);
        }

        @Override
        public DynamicItem[] newArray(int size) {
            return new DynamicItem[size];
        }
    };
}
