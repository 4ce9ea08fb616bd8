/*
 * Holds one vote as activity, actor and competitor ids in private fields with getters and setters.
 * It can also parse a JSON array of such votes into a list with Gson.
 */
package com.velmerex.mmxiang.data.body;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户投票使用的实体
 */

public class VoteBody {

    private long activity_id;
    private long actor_id;
    private long competitor_id;


    /**
     * Arguments come in actor, competitor, activity order rather than the field order, so new
     * VoteBody(1, 2, 3) sets actor_id 1, competitor_id 2 and activity_id 3.
     */
    public VoteBody(long actor_id, long competitor_id, long activity_id) {
        this.actor_id = actor_id;
        this.competitor_id = competitor_id;
        this.activity_id = activity_id;
    }

    /**
     * A TypeToken tells Gson the list holds VoteBody items; invalid JSON makes fromJson throw.
     */
    public static List<VoteBody> arrayVoteBodyFromData(String str) {

        Type listType = new TypeToken<ArrayList<VoteBody>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public long getActivity_id() {
        return activity_id;
    }

    public long getActor_id() {
        return actor_id;
    }

    public long getCompetitor_id() {
        return competitor_id;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public void setActor_id(long actor_id) {
        this.actor_id = actor_id;
    }

    public void setCompetitor_id(long competitor_id) {
        this.competitor_id = competitor_id;
    }
}
