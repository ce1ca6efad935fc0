package com.talbetec.main.activity.modular.mine.model;

import java.util.List;

/**
 * City dictionary reply, wrapped in body: the provinces.
 */
public class AddressBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * The reply body.
     */
    public static class BodyBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }
    }

    /**
     * One province.
     */
    public static class ResultBean {
        private String Description;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }
    }
}
