/*
 * Builds the Gson body for creating a scene with one condition: a named scene, a source of type
 * param, and one condition that compares with = against an integer and runs one call action. All
 * nested types are inner classes, so the constructor creates them through this instance and wires
 * them together, leaving the ending action list empty. Args_ only types the arguments of
 * ActionsEnd.
 */
package com.calterel.services.models.scene;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for adding a scene request.
 */
public class AddSceneRequest {

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("source")
    public Source source;

    /**
     * Starts as an empty list so the constructor can append its single condition directly.
     */
    @Expose
    @SerializedName("conditions")
    public List<Condition> conditions = new ArrayList<Condition>();

    /**
     * Example: ("Night", "s1", "a1", "level", 1, 50) yields name Night, source {type param, id s1}
     * and one condition {op =, value 1}. Its actions_start holds {type call, id a1, args {name
     * level, value 50}}, and its actions_end is [].
     */
    public AddSceneRequest(String name, String sourceId, String actionId, String argsName, int opValue, int argsValue) {
        this.name = name;
        this.source = new AddSceneRequest.Source("param", sourceId);

        AddSceneRequest.Condition condition = new AddSceneRequest.Condition();
        // The op is fixed to =, so opValue is the only part of the condition a caller can set.
        AddSceneRequest.Condition_ condition_ = new AddSceneRequest.Condition_("=", opValue);
        AddSceneRequest.Args args = new AddSceneRequest.Args(argsName, argsValue);
        AddSceneRequest.ActionsStart actionsStart = new AddSceneRequest.ActionsStart("call", actionId, args);
        List<AddSceneRequest.ActionsStart> actionsStartList = new ArrayList<AddSceneRequest.ActionsStart>();
        // An empty list rather than null, so Gson writes actions_end as [] instead of dropping the
        // key, since Gson skips null fields by default.
        List<AddSceneRequest.ActionsEnd> actionsEndList = new ArrayList<AddSceneRequest.ActionsEnd>();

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
         * Leaves both action lists null, so the enclosing constructor has to assign condition,
         * actionsStart and actionsEnd itself after creating it.
         */
        public Condition() {
            this.condition = condition;
            this.actionsStart = null;
            this.actionsEnd = null;
        }
    }

}
