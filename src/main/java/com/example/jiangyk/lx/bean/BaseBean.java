/*
 * Abstract base that makes every subclass Serializable and requires each one to provide
 * JsonToField for filling its fields from a JSONObject.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 将Json对象转换为bean对象
     *
     * @param json
     * @throws JSONException
     */
    public abstract void JsonToField(JSONObject json) throws JSONException;

}
