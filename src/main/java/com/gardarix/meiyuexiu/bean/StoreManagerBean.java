/*
 * Network response for a shop's staff. result wraps two lists, directorStaffList and staffList,
 * that share one element type, DirectorStaffListBean, which holds leader id, user id, record id,
 * name, phone, image, position and profile text. All members are private fields behind plain
 * accessors with no checks. The nested classes are static, so each can be created on its own,
 * unlike the inner classes in OrderListHairdBean.
 */
package com.gardarix.meiyuexiu.bean;

import java.util.List;

public class StoreManagerBean extends NetBaseBean {

    /**
     * Null until setResult is called, so callers must check it before reading either list.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Both lists use the same element type, so the list a record sits in is the only thing
         * that separates the two groups. Either list may be null.
         */
        private List<DirectorStaffListBean> directorStaffList;
        private List<DirectorStaffListBean> staffList;

        /**
         * Returns the stored list reference itself, so changes made through it affect this
         * ResultBean.
         */
        public List<DirectorStaffListBean> getDirectorStaffList() {
            return directorStaffList;
        }

        public void setDirectorStaffList(List<DirectorStaffListBean> directorStaffList) {
            this.directorStaffList = directorStaffList;
        }

        public List<DirectorStaffListBean> getStaffList() {
            return staffList;
        }

        public void setStaffList(List<DirectorStaffListBean> staffList) {
            this.staffList = staffList;
        }

        public static class DirectorStaffListBean {
            private int leaderId;
            private int subUserId;
            private String expertSkill;
            private String desc;
            private String headerImg;
            private String subName;
            private String phone;
            private String position;
            /**
             * id, leaderId and subUserId are three separate ints that the class does not relate,
             * and each reads 0 when the data leaves it out.
             */
            private int id;



            public int getSubUserId() {
                return subUserId;
            }

            public void setSubUserId(int subUserId) {
                this.subUserId = subUserId;
            }

            public int getLeaderId() {
                return leaderId;
            }

            public void setLeaderId(int leaderId) {
                this.leaderId = leaderId;
            }


            public String getExpertSkill() {
                return expertSkill;
            }

            public void setExpertSkill(String expertSkill) {
                this.expertSkill = expertSkill;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getHeaderImg() {
                return headerImg;
            }

            public void setHeaderImg(String headerImg) {
                this.headerImg = headerImg;
            }

            public String getSubName() {
                return subName;
            }

            public void setSubName(String subName) {
                this.subName = subName;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }


        }
    }
}
