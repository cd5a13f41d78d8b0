/*
 * Value holder for one alarm that converts between three forms: a Bundle from the JavaScript side,
 * a JSON string kept in shared preferences, and a Bundle again when stored alarms are rescheduled.
 * All three forms share the key constants, so renaming one breaks reading alarms already saved
 * under the old name.
 */
package com.alsalia.modules.alarm;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RNAlarm {

    static final String ID = "id";
    static final String TITLE = "title";
    static final String DESCRIPTION = "description";
    static final String DATETIME = "datetime";
    static final String REPEAT_TYPE = "repeatType";
    static final String REPEAT_TIME = "repeatTime";
    static final String RINGTONE = "ringtone";

    /**
     * The id is kept as a Double, and callers turn it into the int PendingIntent request code and
     * the storage key, so 7.0 becomes 7 and "7".
     */
    private final Double id;
    private final String title;
    private final String description;
    private final String datetime;
    private final String repeatType;
    private final String repeatTime;
    private final String ringtone;

    public RNAlarm(Bundle bundle) {
        // Bundle.getDouble yields 0.0 when the id is missing, while the string getters yield null.
        this.id = bundle.getDouble(ID);
        this.title = bundle.getString(TITLE);
        this.description = bundle.getString(DESCRIPTION);
        this.datetime = bundle.getString(DATETIME);
        this.repeatType = bundle.getString(REPEAT_TYPE);
        this.repeatTime = bundle.getString(REPEAT_TIME);
        this.ringtone = bundle.getString(RINGTONE);
    }

    private RNAlarm(JSONObject json) {
        try {
            // Here a missing key becomes null instead, including the id. A JSONException from a
            // wrongly typed value is rethrown unchecked.
            this.id = json.has(ID) ? json.getDouble(ID) : null;
            this.title = json.has(TITLE) ? json.getString(TITLE) : null;
            this.description = json.has(DESCRIPTION) ? json.getString(DESCRIPTION) : null;
            this.datetime = json.has(DATETIME) ? json.getString(DATETIME) : null;
            this.repeatType = json.has(REPEAT_TYPE) ? json.getString(REPEAT_TYPE) : null;
            this.repeatTime = json.has(REPEAT_TIME) ? json.getString(REPEAT_TIME) : null;
            this.ringtone = json.has(RINGTONE) ? json.getString(RINGTONE) : null;
        } catch (JSONException e) {
            throw new IllegalStateException("Exception while initializing RNAlarm from JSON", e);
        }
    }

    /**
     * Throws JSONException when the text is not a JSON object, and the shown callers catch this
     * per stored entry.
     */
    public static RNAlarm fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return new RNAlarm(jsonObject);
    }


    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // JSON and read back as null by the JSON constructor.
            json.put(ID, this.id);
            json.put(TITLE, this.title);
            json.put(DESCRIPTION, this.description);
            json.put(DATETIME, this.datetime);
            json.put(REPEAT_TYPE, this.repeatType);
            json.put(REPEAT_TIME, this.repeatTime);
            json.put(RINGTONE, this.ringtone);
            return json;
        } catch (JSONException e) {
            Log.e("RNAlarm", "Exception while converting RNAlarm to JSON. Returning an empty object", e);
            return new JSONObject();
        }
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // putDouble takes a primitive, so the id must be non-null when this is called.
        bundle.putDouble(ID, this.id);
        bundle.putString(TITLE, this.title);
        bundle.putString(DESCRIPTION, this.description);
        bundle.putString(DATETIME, this.datetime);
        bundle.putString(REPEAT_TYPE, this.repeatType);
        bundle.putString(REPEAT_TIME, this.repeatTime);
        bundle.putString(RINGTONE, this.ringtone);
        return bundle;
    }

    public Double getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public String getRepeatTime() {
        return repeatTime;
    }

    public String getRingtone() {
        return ringtone;
    }

}
