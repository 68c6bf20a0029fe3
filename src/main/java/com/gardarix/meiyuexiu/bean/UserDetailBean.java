/*
 * Holds one user-detail response: a NetBaseBean subclass whose single result field carries a
 * ResultBean. That ResultBean groups several counters, an attention flag, a customer-service
 * barcode, two statistics objects and a UserInfoDtoBean with profile, money, proxy and role
 * fields. Every type is a mutable holder: each getter returns the stored field and each setter
 * overwrites it with no checks. Any field never set keeps the Java default (0, 0.0, false or
 * null). Several fields can be reached through two accessor pairs or through int and double setter
 * overloads, and each of those routes reads or writes one field. The nested classes are static, so
 * each can be built and serialized without an enclosing instance.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, every object reachable from here must be Serializable too. Serial version
 * ids are computed from each class's members, so adding, removing or retyping a field changes the
 * id, and objects serialized earlier then fail to read back.
 */
public class UserDetailBean extends NetBaseBean implements Serializable {

    /**
     * Null until setResult is called, so callers of getResult must handle null before reading any
     * counts.
     */
    private ResultBean result;

    /**
     * Returns the stored reference itself, so changes made through it show up in this response.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Payload of the response. Every object it holds is Serializable too.
     */
    public static class ResultBean implements Serializable {

        /**
         * These counters are ints that read 0 when never set, so 0 cannot be told apart from
         * unset.
         */
        private int collectionCount;
        /**
         * Two accessor pairs act on this one field: isAttention()/setAttention and
         * isIsAttention()/setIsAttention. A write through either pair is seen by both getters.
         */
        private boolean isAttention;
        private UserInfoDtoBean userInfoDto;
        /**
         * Separate from UserInfoDtoBean.attentionCount; setting one leaves the other unchanged.
         */
        private int attentionCount;
        private int selfAttentionCount;
        private int likeCount;
        /**
         * Holds int counts in a StatisticsDto, while proxyIncomeStatisticsDto holds double amounts
         * in its own type; both are null until set.
         */
        private StatisticsDto proxyDirectorStatisticsDto;
        private ProxyIncomeStatisticsDto proxyIncomeStatisticsDto;
        /**
         * Independent of UserInfoDtoBean.barcode; nothing here copies one into the other.
         */
        private String customerServiceBarcode;

        public StatisticsDto getProxyDirectorStatisticsDto() {
            return proxyDirectorStatisticsDto;
        }

        public void setProxyDirectorStatisticsDto(StatisticsDto proxyDirectorStatisticsDto) {
            this.proxyDirectorStatisticsDto = proxyDirectorStatisticsDto;
        }

        public ProxyIncomeStatisticsDto getProxyIncomeStatisticsDto() {
            return proxyIncomeStatisticsDto;
        }

        public void setProxyIncomeStatisticsDto(ProxyIncomeStatisticsDto proxyIncomeStatisticsDto) {
            this.proxyIncomeStatisticsDto = proxyIncomeStatisticsDto;
        }

        public String getCustomerServiceBarcode() {
            return customerServiceBarcode;
        }

        public void setCustomerServiceBarcode(String customerServiceBarcode) {
            this.customerServiceBarcode = customerServiceBarcode;
        }

        public boolean isAttention() {
            return isAttention;
        }

        public void setAttention(boolean attention) {
            isAttention = attention;
        }

        public int getCollectionCount() {
            return collectionCount;
        }

        public void setCollectionCount(int collectionCount) {
            this.collectionCount = collectionCount;
        }

        /**
         * Returns null on a fresh ResultBean, so profile reads such as getUserInfoDto().getId()
         * need a null check first.
         */
        public UserInfoDtoBean getUserInfoDto() {
            return userInfoDto;
        }

        public void setUserInfoDto(UserInfoDtoBean userInfoDto) {
            this.userInfoDto = userInfoDto;
        }

        /**
         * Same field as isAttention()/setAttention. For example, setIsAttention(true) followed by
         * isAttention() returns true.
         */
        public boolean isIsAttention() {
            return isAttention;
        }

        public void setIsAttention(boolean isAttention) {
            this.isAttention = isAttention;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public int getSelfAttentionCount() {
            return selfAttentionCount;
        }

        public void setSelfAttentionCount(int selfAttentionCount) {
            this.selfAttentionCount = selfAttentionCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        /**
         * Income totals as double. Serializable, as the enclosing ResultBean is.
         */
        public static class ProxyIncomeStatisticsDto implements Serializable {

            /**
             * Amounts are doubles, so sums of fractional values can carry binary rounding: 0.1 +
             * 0.2 gives 0.30000000000000004. Round or format the value before showing it.
             */
            private double todayProxyIncome;
            private double monthProxyIncome;
            private double allIncome;

            public double getTodayProxyIncome() {
                return todayProxyIncome;
            }

            public void setTodayProxyIncome(double todayProxyIncome) {
                this.todayProxyIncome = todayProxyIncome;
            }

            public double getMonthProxyIncome() {
                return monthProxyIncome;
            }

            public void setMonthProxyIncome(double monthProxyIncome) {
                this.monthProxyIncome = monthProxyIncome;
            }

            public double getAllIncome() {
                return allIncome;
            }

            public void setAllIncome(double allIncome) {
                this.allIncome = allIncome;
            }
        }

        /**
         * Counts over four time spans. Serializable, as the enclosing ResultBean is.
         */
        public static class StatisticsDto implements Serializable {

            /**
             * Each count is stored exactly as set; no count is derived from or checked against
             * another.
             */
            private int today;
            private int nearlySevenDay;
            private int month;
            private int all;

            public int getToday() {
                return today;
            }

            public void setToday(int today) {
                this.today = today;
            }

            public int getNearlySevenDay() {
                return nearlySevenDay;
            }

            public void setNearlySevenDay(int nearlySevenDay) {
                this.nearlySevenDay = nearlySevenDay;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public int getAll() {
                return all;
            }

            public void setAll(int all) {
                this.all = all;
            }
        }

        /**
         * Flat holder for one user's profile, shop and seller flags, money totals, proxy data and
         * unread counters. Fields are declared among the accessors, which Java permits, since
         * declaration order does not limit which methods can use them.
         */
        public static class UserInfoDtoBean implements Serializable {

            /**
             * Distinct from ResultBean.attentionCount and from the int attention field below; all
             * three are set independently.
             */
            private int attentionCount;

            /**
             * Written by two overloads, setBalance(double) and setBalance(int); both store into
             * this double.
             */
            private double balance;

            private double lockedAmount;

            private double totalWithdrawAmount;

            private double canWithdrawAmount;

            private double currentMonthSales;

            private double totalSales;

            private boolean isPopularize;

            private String popularizeEndTime;

            private boolean isSubsidy;

            private int identity;

            private int commentNumber;

            private int id;

            /**
             * A boxed Integer, unlike the int id, so it can be null. Assigning getLeaderId() to an
             * int while it is null throws NullPointerException.
             */
            private Integer leaderId;
            /**
             * setRoleIds keeps the caller's list object as given, so later changes to that list
             * show here. It is null until set.
             */
            private List<Integer> roleIds;

            public Integer getLeaderId() {
                return leaderId;
            }

            public void setLeaderId(Integer leaderId) {
                this.leaderId = leaderId;
            }

            /**
             * Stored as int, but getGender exposes it as Object.
             */
            private int gender;

            private String birthday;

            private String headImage;

            private boolean hasBarbershopInfo;

            private boolean hasOfflineShopInfo;

            private int barbershopInfoId;

            private int offlineShopInfoId;

            private boolean hasTechInfo;

            private boolean hasSellerInfo;

            /**
             * Stored as ints; their getters below return Object.
             */
            private int sellerBusinessType;
            private int techBusinessType;

            private String fullAddress;

            private String contactNumber;

            private boolean hasCourier;

            /**
             * Reads 0 when never set.
             */
            private int freeShipCount;
            private boolean vip;

            private String startProxyTime;
            private String superiorProxyId;
            private String proxyLevel;
            private String realName;
            /**
             * Separate from the amounts in ResultBean.proxyIncomeStatisticsDto; nothing in these
             * classes keeps them in step.
             */
            private double proxyIncome;
            private String barcode;
            private String userName;

            private int noLookNoticeCount;

            /**
             * int fields, unrelated to the boolean isAttention in ResultBean.
             */
            private int attention;

            private int followed;

            public boolean isVip() {
                return vip;
            }

            public void setVip(boolean vip) {
                this.vip = vip;
            }

            /**
             * A String that is null until setImToken is called.
             */
            private String imToken;

            public String getStartProxyTime() {
                return startProxyTime;
            }

            public void setStartProxyTime(String startProxyTime) {
                this.startProxyTime = startProxyTime;
            }

            public String getSuperiorProxyId() {
                return superiorProxyId;
            }

            public void setSuperiorProxyId(String superiorProxyId) {
                this.superiorProxyId = superiorProxyId;
            }

            public String getProxyLevel() {
                return proxyLevel;
            }

            public void setProxyLevel(String proxyLevel) {
                this.proxyLevel = proxyLevel;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public int getAttentionCount() {
                return attentionCount;
            }

            public void setAttentionCount(int attentionCount) {
                this.attentionCount = attentionCount;
            }

            public double getProxyIncome() {
                return proxyIncome;
            }

            public void setProxyIncome(double proxyIncome) {
                this.proxyIncome = proxyIncome;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            /**
             * Reads false until set, like every boolean here.
             */
            private boolean paidProxyFee;

            private int unreadCommentNumber;

            private int unreadLikeNumber;

            public String getImToken() {
                return imToken;
            }

            public void setImToken(String imToken) {
                this.imToken = imToken;
            }

            public boolean isPaidProxyFee() {
                return paidProxyFee;
            }

            public void setPaidProxyFee(boolean paidProxyFee) {
                this.paidProxyFee = paidProxyFee;
            }

            public int getUnreadCommentNumber() {
                return unreadCommentNumber;
            }

            public void setUnreadCommentNumber(int unreadCommentNumber) {
                this.unreadCommentNumber = unreadCommentNumber;
            }

            public int getUnreadLikeNumber() {
                return unreadLikeNumber;
            }

            public void setUnreadLikeNumber(int unreadLikeNumber) {
                this.unreadLikeNumber = unreadLikeNumber;
            }

            /**
             * The double overload. A double argument such as 12.5 binds here at compile time; an
             * int argument binds to setBalance(int) further down.
             */
            public void setBalance(double balance) {
                this.balance = balance;
            }

            public void setLockedAmount(double lockedAmount) {
                this.lockedAmount = lockedAmount;
            }

            public void setCurrentMonthSales(double currentMonthSales) {
                this.currentMonthSales = currentMonthSales;
            }

            public void setTotalSales(double totalSales) {
                this.totalSales = totalSales;
            }

            /**
             * Shares its field with isIsPopularize()/setIsPopularize, so either pair reads and
             * writes the same flag.
             */
            public boolean isPopularize() {
                return isPopularize;
            }

            public void setPopularize(boolean popularize) {
                isPopularize = popularize;
            }

            /**
             * Shares its field with isIsSubsidy()/setIsSubsidy.
             */
            public boolean isSubsidy() {
                return isSubsidy;
            }

            public void setSubsidy(boolean subsidy) {
                isSubsidy = subsidy;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * The return type is Object, so the int is autoboxed to an Integer. Callers must cast:
             * (Integer) getGender() gives 0 when never set, never null.
             */
            public Object getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            /**
             * Returns the String typed as Object; cast to String, and expect null when unset.
             */
            public Object getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getHeadImage() {
                return headImage;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public boolean isHasBarbershopInfo() {
                return hasBarbershopInfo;
            }

            public void setHasBarbershopInfo(boolean hasBarbershopInfo) {
                this.hasBarbershopInfo = hasBarbershopInfo;
            }

            public boolean isHasOfflineShopInfo() {
                return hasOfflineShopInfo;
            }

            public void setHasOfflineShopInfo(boolean hasOfflineShopInfo) {
                this.hasOfflineShopInfo = hasOfflineShopInfo;
            }

            /**
             * Autoboxed to Integer behind an Object return, so the value is never null and reads 0
             * when unset; callers cast to Integer.
             */
            public Object getBarbershopInfoId() {
                return barbershopInfoId;
            }

            public void setBarbershopInfoId(int barbershopInfoId) {
                this.barbershopInfoId = barbershopInfoId;
            }

            public Object getOfflineShopInfoId() {
                return offlineShopInfoId;
            }

            public void setOfflineShopInfoId(int offlineShopInfoId) {
                this.offlineShopInfoId = offlineShopInfoId;
            }

            public boolean isHasTechInfo() {
                return hasTechInfo;
            }

            public void setHasTechInfo(boolean hasTechInfo) {
                this.hasTechInfo = hasTechInfo;
            }

            public boolean isHasSellerInfo() {
                return hasSellerInfo;
            }

            public void setHasSellerInfo(boolean hasSellerInfo) {
                this.hasSellerInfo = hasSellerInfo;
            }

            public boolean isHasCourier() {
                return hasCourier;
            }

            public void setHasCourier(boolean hasCourier) {
                this.hasCourier = hasCourier;
            }

            /**
             * Same boxing pattern as the shop ids: the result is an Integer typed as Object.
             */
            public Object getTechBusinessType() {
                return techBusinessType;
            }

            public void setTechBusinessType(int techBusinessType) {
                this.techBusinessType = techBusinessType;
            }

            public Object getSellerBusinessType() {
                return sellerBusinessType;
            }

            public void setSellerBusinessType(int sellerBusinessType) {
                this.sellerBusinessType = sellerBusinessType;
            }

            public int getNoLookNoticeCount() {
                return noLookNoticeCount;
            }

            public void setNoLookNoticeCount(int noLookNoticeCount) {
                this.noLookNoticeCount = noLookNoticeCount;
            }

            /**
             * Returns the int attention field of this profile, not ResultBean's boolean.
             */
            public int getAttention() {
                return attention;
            }

            public void setAttention(int attention) {
                this.attention = attention;
            }

            public int getFollowed() {
                return followed;
            }

            public void setFollowed(int followed) {
                this.followed = followed;
            }

            /**
             * Returns the String typed as Object, so callers cast; it is null until set.
             */
            public Object getFullAddress() {
                return fullAddress;
            }

            public void setFullAddress(String fullAddress) {
                this.fullAddress = fullAddress;
            }

            /**
             * Same as getFullAddress: a String typed as Object, null until set.
             */
            public Object getContactNumber() {
                return contactNumber;
            }

            public void setContactNumber(String contactNumber) {
                this.contactNumber = contactNumber;
            }

            public int getFreeShipCount() {
                return freeShipCount;
            }

            public void setFreeShipCount(int freeShipCount) {
                this.freeShipCount = freeShipCount;
            }


            /**
             * Reads the field written by both setBalance overloads.
             */
            public double getBalance() {
                return balance;
            }

            /**
             * The int overload. An int argument binds here and is widened to double, so
             * setBalance(12) stores 12.0 and getBalance() returns 12.0. Both overloads end in the
             * same field.
             */
            public void setBalance(int balance) {
                this.balance = balance;
            }

            public double getLockedAmount() {
                return lockedAmount;
            }

            /**
             * Same int overload pattern as setBalance(int): setLockedAmount(3) stores 3.0 in the
             * double field that setLockedAmount(double) also writes.
             */
            public void setLockedAmount(int lockedAmount) {
                this.lockedAmount = lockedAmount;
            }

            public double getTotalWithdrawAmount() {
                return totalWithdrawAmount;
            }

            /**
             * Only a double setter exists for this field, so an int argument is widened at the
             * call site instead of picking an overload.
             */
            public void setTotalWithdrawAmount(double totalWithdrawAmount) {
                this.totalWithdrawAmount = totalWithdrawAmount;
            }

            public double getCanWithdrawAmount() {
                return canWithdrawAmount;
            }

            public void setCanWithdrawAmount(double canWithdrawAmount) {
                this.canWithdrawAmount = canWithdrawAmount;
            }

            public double getCurrentMonthSales() {
                return currentMonthSales;
            }

            /**
             * The int overload of setCurrentMonthSales, widened into the same double field as the
             * double version.
             */
            public void setCurrentMonthSales(int currentMonthSales) {
                this.currentMonthSales = currentMonthSales;
            }

            public double getTotalSales() {
                return totalSales;
            }

            /**
             * The int overload of setTotalSales; setTotalSales(7) stores 7.0, just as
             * setTotalSales(7.0) does.
             */
            public void setTotalSales(int totalSales) {
                this.totalSales = totalSales;
            }

            /**
             * A second accessor pair over isPopularize. For example, setPopularize(true) makes
             * isIsPopularize() return true.
             */
            public boolean isIsPopularize() {
                return isPopularize;
            }

            public void setIsPopularize(boolean isPopularize) {
                this.isPopularize = isPopularize;
            }

            /**
             * Returns the String typed as Object; cast before use, and expect null when unset.
             */
            public Object getPopularizeEndTime() {
                return popularizeEndTime;
            }

            public void setPopularizeEndTime(String popularizeEndTime) {
                this.popularizeEndTime = popularizeEndTime;
            }

            /**
             * A second accessor pair over isSubsidy, in step with isSubsidy()/setSubsidy.
             */
            public boolean isIsSubsidy() {
                return isSubsidy;
            }

            public void setIsSubsidy(boolean isSubsidy) {
                this.isSubsidy = isSubsidy;
            }

            public int getIdentity() {
                return identity;
            }

            public void setIdentity(int identity) {
                this.identity = identity;
            }

            public int getCommentNumber() {
                return commentNumber;
            }

            public void setCommentNumber(int commentNumber) {
                this.commentNumber = commentNumber;
            }

            /**
             * A primitive int, so it reads 0 when never set. Unlike leaderId, it can never be
             * null.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returns the stored list itself, so changes made through it alter this object's
             * roles; it may be null.
             */
            public List<Integer> getRoleIds() {
                return roleIds;
            }

            public void setRoleIds(List<Integer> roleIds) {
                this.roleIds = roleIds;
            }
        }
    }


}
