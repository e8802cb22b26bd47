/*
 * General carrier for passing up to three objects, or one list, through anything that needs a
 * Serializable value. Each constructor fills only the fields it takes and leaves the rest null.
 * JsonToField does nothing.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于一般传值用。主要进行了序列化，但必须确保obj含有序列化
 *
 */
public class CommonSerializableBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public Object obj1 = null;
    public Object obj2 = null;
    public Object obj3 = null;
    public List<Object> objList = null;

    public CommonSerializableBean() {
    }

    public CommonSerializableBean(Object o1) {
        this.obj1 = o1;
    }

    public CommonSerializableBean(Object o1, Object o2) {
        this.obj1 = o1;
        this.obj2 = o2;
    }

    public CommonSerializableBean(Object o1, Object o2, Object o3) {
        this.obj1 = o1;
        this.obj2 = o2;
        this.obj3 = o3;
    }

    /**
     * Sets only objList; obj1 to obj3 stay null.
     */
    public CommonSerializableBean(List<Object> objList) {
        this.objList = objList;
    }


    @Override
    public void JsonToField(JSONObject json) throws JSONException {
    }
}
