package com.talbetec.main.activity.modular.mine.model;

import java.util.List;

/**
 * Reply of getofflinecourseround: the sessions of an offline course (times in ms). istrue marks the chosen one on the client.
 */
public class XianXiabuyBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One session.
     */
    public static class ResultBean {
        private int roundid;
        private String name;
        private long begintime;
        private long endtime;
        private boolean istrue;

        public int getRoundid() {
            return roundid;
        }

        public void setRoundid(int roundid) {
            this.roundid = roundid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getBegintime() {
            return begintime;
        }

        public void setBegintime(long begintime) {
            this.begintime = begintime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public boolean isIstrue() {
            return istrue;
        }

        public void setIstrue(boolean istrue) {
            this.istrue = istrue;
        }
    }
}
