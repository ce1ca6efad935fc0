package com.talbetec.main.activity.modular.mine.model;

import java.util.List;

/**
 * Reply of getculist: the enterprise universities the user belongs to.
 */
public class UniversityListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One university. ischoose is set on the client only.
     */
    public static class ResultBean {
        private int cuid;
        private String name;
        private String logo;
        private int isadmin;
        private int ismaincu;
        private int isselect;
        private boolean ischoose;

        public int getCuid() {
            return cuid;
        }

        public void setCuid(int cuid) {
            this.cuid = cuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getIsadmin() {
            return isadmin;
        }

        public void setIsadmin(int isadmin) {
            this.isadmin = isadmin;
        }

        public int getIsmaincu() {
            return ismaincu;
        }

        public void setIsmaincu(int ismaincu) {
            this.ismaincu = ismaincu;
        }

        public int getIsselect() {
            return isselect;
        }

        public void setIsselect(int isselect) {
            this.isselect = isselect;
        }

        public boolean isIschoose() {
            return ischoose;
        }

        public void setIschoose(boolean ischoose) {
            this.ischoose = ischoose;
        }
    }
}
