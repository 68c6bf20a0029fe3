// Plain stand-in for APICloud's UZModuleContext (the host program cannot be had): the arguments
// of one JavaScript call, and the answers the module sends back to it.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UZModuleContext {
    private final JSONObject args;
    // Test/host use: every answer in order, as {ret, null} for success and {ret, err} for error.
    public final List<JSONObject[]> answers = new CopyOnWriteArrayList<>();

    public UZModuleContext(JSONObject args) {
        this.args = args;
    }

    public String optString(String name) {
        return args.optString(name);
    }

    public boolean optBoolean(String name) {
        return args.optBoolean(name);
    }

    public int optInt(String name, int fallback) {
        return args.optInt(name, fallback);
    }

    /**
     * delete is ignored here; APICloud drops the callback once it is true.
     */
    public void success(JSONObject ret, boolean delete) {
        answers.add(new JSONObject[]{ret, null});
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        answers.add(new JSONObject[]{ret, err});
    }
}
