package com.talbetec.main.activity.modular.mine.model;

import java.util.List;

/**
 * Reply of gethelplist: the help questions with their vote counts.
 */
public class HelpBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One question; context is the answer text.
     */
    public static class ResultBean {
        private int id;
        private String title;
        private String context;
        private int yescount;
        private int nocount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public int getYescount() {
            return yescount;
        }

        public void setYescount(int yescount) {
            this.yescount = yescount;
        }

        public int getNocount() {
            return nocount;
        }

        public void setNocount(int nocount) {
            this.nocount = nocount;
        }
    }
}
