package com.velmerex.mmxiang.data.db;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.data.db.entity.UserProfile;
import com.velmerex.mmxiang.data.db.user.UserProfileTbDao;
import com.velmerex.mmxiang.domain.entity.User;

/**
 * Writes to the local database.
 */
public class DatabaseUtils {

    /**
     * Saves the logged-in user as the cached profile row (counts kept if the row exists).
     */
    public static void insertUser(AppContext context, User user) {
        // Cheap after the first call: init reopens only for a different Application.
        DbManager.getInstance().init(context);
        UserProfileTbDao dao = DbManager.getInstance().getUserProfileDao();
        // Loading the existing row first keeps fansCount and followCount, which are not set below.
        UserProfile profile = dao.load(user.getId());
        if (profile == null) {
            profile = new UserProfile();
            profile.setId(user.getId());
        }
        profile.setName(user.getNick_name());
        profile.setAvatarUrl(user.getAvatar());
        profile.setMobile(user.getMobile());
        profile.setMemberType(user.getRole());
        dao.insertOrReplace(profile);
    }
}
