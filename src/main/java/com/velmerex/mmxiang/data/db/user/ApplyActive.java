package com.velmerex.mmxiang.data.db.user;

/**
 * The locally saved draft of an activity application (table APPLY_ACTIVE), one row per activity
 * and user. The form steps write the first name of each pair below and the submit reads the
 * second; both name one column, and {@link #syncAliases()} (run by the DAO on every save, and on
 * every read) keeps the pair equal.
 */
public class ApplyActive {

    public Long id;
    public long userId;
    public long activeId;
    public long activityId;
    public String name;
    public int gender;
    public String birthday;
    public String birthDate;
    public String nation;
    public float height;
    public float weight;
    public String idNumber;
    public String idCard;
    public String censusRegister;
    public String household;
    public String school;
    public String schoolName;
    public String contactAddress;
    public String address;
    public String contactPhone;
    public String mobile;
    public String contactEmail;
    public String email;
    public String parentName;
    public String actingExperience;
    public String careers;
    public String code;
    public String avatarPath;
    public String competitorAvatarPath;
    public String videoUrl;
    public String videoPath;
    public String videoPictureUrl;
    public String videoImagePath;
    /**
     * videoTitle and videoDuration have one name each and are not synced.
     */
    public String videoTitle;
    public long videoDuration;

    /** Copies the value each pair holds to both of its names; the first name wins when set. */
    void syncAliases() {
        // 0 counts as unset here, so an activeId of 0 never overrides activityId.
        if (activeId != 0) activityId = activeId; else activeId = activityId;
        // For the String pairs, null means unset; an empty string still wins over the second name.
        if (birthday != null) birthDate = birthday; else birthday = birthDate;
        if (idNumber != null) idCard = idNumber; else idNumber = idCard;
        if (censusRegister != null) household = censusRegister; else censusRegister = household;
        if (school != null) schoolName = school; else school = schoolName;
        if (contactAddress != null) address = contactAddress; else contactAddress = address;
        if (contactPhone != null) mobile = contactPhone; else contactPhone = mobile;
        if (contactEmail != null) email = contactEmail; else contactEmail = email;
        if (avatarPath != null) competitorAvatarPath = avatarPath; else avatarPath = competitorAvatarPath;
        if (videoUrl != null) videoPath = videoUrl; else videoUrl = videoPath;
        if (videoPictureUrl != null) videoImagePath = videoPictureUrl; else videoPictureUrl = videoImagePath;
    }
}
