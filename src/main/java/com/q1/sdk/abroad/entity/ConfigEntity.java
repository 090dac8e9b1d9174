/*
 * Models a response built on BaseRespEntityV2 whose result holds a config id, a name, two integer
 * switches and an extKeys string. The nested extConfigBean describes a list of key and value
 * items. resultBean holds no reference to it, so any such items must be parsed into it separately.
 */
package com.q1.sdk.abroad.entity;

import java.util.List;

public class ConfigEntity extends BaseRespEntityV2 {

    private resultBean result;

    public resultBean getResult() {
        return result;
    }

    public void setResult(resultBean result) {
        this.result = result;
    }

    public static class resultBean {

        private String id;
        private String name;
        /**
         * The login and registration switches are plain ints, and this class attaches no meaning
         * to particular values.
         */
        private int isAllowLogin;
        private int isAllowRegister;
        private String extKeys;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIsAllowLogin() {
            return isAllowLogin;
        }

        public void setIsAllowLogin(int isAllowLogin) {
            this.isAllowLogin = isAllowLogin;
        }

        public int getIsAllowRegister() {
            return isAllowRegister;
        }

        public void setIsAllowRegister(int isAllowReg) {
            this.isAllowRegister = isAllowReg;
        }

        public String getExtKeys() {
            return extKeys;
        }

        public void setExtKeys(String extKeys) {
            this.extKeys = extKeys;
        }

        /**
         * Declared static, so it can be created without a resultBean instance.
         */
        public static class extConfigBean {
            List<itemBean> extConfig;

            public List<itemBean> getExtConfig() {
                return extConfig;
            }

            public void setExtConfig(List<itemBean> extConfig) {
                this.extConfig = extConfig;
            }

            public static class itemBean {
                /**
                 * The capitalized field names Key and Value are what name-based mappers such as
                 * Gson match against.
                 */
                String Key;
                String Value;

                public String getKey() {
                    return Key;
                }

                public void setKey(String key) {
                    Key = key;
                }

                public String getValue() {
                    return Value;
                }

                public void setValue(String value) {
                    Value = value;
                }
            }
        }
    }
}
