/*
 * Holds a state code plus one optional payload: a single message, a list, or a map from string
 * keys to lists. Each constructor sets the state code and fills at most one payload.
 */
package com.gardarix.meiyuexiu.bean.commonbean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageEvent<T> {
    public MessageEvent(int mState) {
        this.stateCode = mState;
    }

    public MessageEvent(T message, int mState) {
        this.message = message;
        this.stateCode = mState;
    }

    public MessageEvent(List<T> list, int mState) {
        this.list = list;
        this.stateCode = mState;
    }

    public MessageEvent(Map<String, List<T>> listMap, int mState) {
        this.mapList = listMap;
        this.stateCode = mState;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    private int stateCode;
    private T message;
    /**
     * Starts empty, so getList returns an empty list rather than null when no list was given. The
     * list constructor and setList replace it with the caller's list as is, including null.
     */
    private List<T> list = new ArrayList<>();
    /**
     * Also starts empty. Only the map constructor replaces it, since there is no setter.
     */
    private Map<String, List<T>> mapList = new HashMap<>() ;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public Map<String, List<T>> getMapList() {
        return mapList;
    }

}
