/*
 * Builds the Gson body for editing a scene, with the same shape adding uses plus an id field. The
 * constructor sets the name and id, a source of type param with the given source id, and one
 * condition testing = against opValue. That condition runs one call action with a single named
 * integer argument. Nested types are inner classes created through this instance, and Args_ only
 * types the arguments of ActionsEnd, whose list stays empty.
 */
package com.calterel.services.models.scene;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for edit a scene request.
 */
public class EditSceneRequest {

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("source")
    public Source source;

    @Expose
    @SerializedName("conditions")
    public List<Condition> conditions = new ArrayList<Condition>();

    /**
     * Serialized under id alongside name, source and conditions; the constructor takes it as its
     * second argument, right after name.
     */
    @Expose
    @SerializedName("id")
    public String id;

    /**
     * Example: ("Night", "7", "s1", "a1", "level", 1, 50) yields id 7, name Night, source {param,
     * s1} and one condition {op =, value 1}, with actions_start [{call, a1, {level, 50}}] and
     * actions_end []. Because id comes before sourceId and both are Strings, swapping them still
     * compiles but sends the values under the wrong keys.
     */
    public EditSceneRequest(String name, String id, String sourceId, String actionId, String argsName, int opValue, int argsValue) {
        this.name = name;
        this.id = id;
        this.source = new EditSceneRequest.Source("param", sourceId);

        EditSceneRequest.Condition condition = new EditSceneRequest.Condition();
        EditSceneRequest.Condition_ condition_ = new EditSceneRequest.Condition_("=", opValue);
        // The argument carries argsValue, which is separate from the opValue the condition
        // compares against.
        EditSceneRequest.Args args = new EditSceneRequest.Args(argsName, argsValue);
        EditSceneRequest.ActionsStart actionsStart = new EditSceneRequest.ActionsStart("call", actionId, args);
        List<EditSceneRequest.ActionsStart> actionsStartList = new ArrayList<EditSceneRequest.ActionsStart>();
        // Kept empty but not null, so Gson emits actions_end as [] rather than dropping the key.
        List<EditSceneRequest.ActionsEnd> actionsEndList = new ArrayList<EditSceneRequest.ActionsEnd>();

        actionsStartList.add(actionsStart);
        condition.condition = condition_;
        condition.actionsStart = actionsStartList;
        condition.actionsEnd = actionsEndList;
        this.conditions.add(condition);
    }

    public class Source {

        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("id")
        public String id;

        public Source(String type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    public class Condition_ {

        @Expose
        @SerializedName("op")
        public String op;

        @Expose
        @SerializedName("value")
        public Integer value;

        public Condition_(String op, int value) {
            this.op = op;
            this.value = value;
        }
    }

    public class Args {

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("value")
        public Integer value;

        public Args(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    public class ActionsStart {

        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("args")
        public Args args;

        public ActionsStart(String type, String id, Args args) {
            this.type = type;
            this.id = id;
            this.args = args;
        }
    }

    public class ActionsEnd {

        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("args")
        public Args_ args;

        public ActionsEnd(String type, String id, Args_ args) {
            this.type = type;
            this.id = id;
            this.args = args;
        }
    }

    public class Args_ {

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("value")
        public Integer value;

        public Args_(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    public class Condition {

        @Expose
        @SerializedName("condition")
        public Condition_ condition;

        @Expose
        @SerializedName("actions_start")
        public List<ActionsStart> actionsStart = null;

        @Expose
        @SerializedName("actions_end")
        public List<ActionsEnd> actionsEnd = null;

        /**
         * Constructs with null action lists, which is why the enclosing constructor assigns all
         * three fields right after creating it.
         */
        public Condition() {
            this.condition = condition;
            this.actionsStart = null;
            this.actionsEnd = null;
        }
    }

}
