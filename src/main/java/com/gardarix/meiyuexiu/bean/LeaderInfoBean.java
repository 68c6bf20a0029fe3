/*
 * Serializable user profile held in public fields, plus two role sections: BossCharactor lists
 * shop names and leader ids, and StaffCharactor holds the staff side, with shop location, a
 * withdrawable amount and a nested StaffRelation. The nested classes are static, so each can be
 * built without a LeaderInfoBean instance.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;
import java.util.List;

public class LeaderInfoBean implements Serializable {
    public int userId;
    public String headerImage;
    public String userName;
    public String name;

    /**
     * Either role section may be null on its own, and nothing here requires one of them to be
     * present.
     */
    public BossCharactor bossCharactor;
    public StaffCharactor staffCharactor;

    public static class StaffCharactor implements Serializable{
        public String desc;
        public String expertSkill;
        public String personImg;
        public double canWithdrawAmount;
        public int leaderSubState;
        public int leaderId;
        public String shopName;
        public String shopImg;
        public String shopAddress;
        public double lng;
        public double lat;
        public String subPic;
        public String position;
        public int subId;
        public double transferRate;
        public StaffRelation staffRelation;
    }
    public static class BossCharactor implements Serializable{
        public List<String> shopNames;
        public List<Integer> leaderIds;
    }
    public static class StaffRelation implements Serializable{
        public int cutBaseDataId;
        public String cutBaseName;
        public boolean isVerify;
    }
}
