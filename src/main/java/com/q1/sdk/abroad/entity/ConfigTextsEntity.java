/*
 * Public fields with no accessors: version is a long, and multiLangConfigDetails is a list of
 * TextBean code and text pairs.
 */
package com.q1.sdk.abroad.entity;

import java.util.List;

/**
 * TEXT_CONFIG answer: the server texts and their version.
 */
public class ConfigTextsEntity extends BaseRespEntityV2 {

    public ResultBean result;

    public static class ResultBean {
        public long version;
        public List<TextBean> multiLangConfigDetails;
    }
}
