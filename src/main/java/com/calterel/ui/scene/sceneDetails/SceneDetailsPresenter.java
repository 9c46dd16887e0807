package com.calterel.ui.scene.sceneDetails;

import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.database.Database;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.common.Scene;
import com.calterel.services.models.scene.AddSceneRequest;
import com.calterel.services.models.scene.EditSceneRequest;
import com.calterel.services.models.scene.GetSceneListRequest;
import com.calterel.services.models.scene.SetSceneStatusRequest;
import com.calterel.services.usecases.scene.EditSceneUseCase;
import com.calterel.services.usecases.scene.GetSceneUseCase;
import com.calterel.services.usecases.scene.SetSceneStatusUseCase;
import com.calterel.services.usecases.scene.addSceneUseCase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.merhold.mvplibrary.BasePresenter;

import java.io.IOException;
import java.util.ArrayList;

import rx.functions.Action0;

/**
 * Saves a new or edited scene and switches it on or off. After each change the cloud's scene list
 * is loaded into Database: a new scene closes the screen, an edited one is shown again from the
 * stored copy, and one the cloud no longer has shows the "scene removed" dialog.
 */
public class SceneDetailsPresenter extends BasePresenter<SceneDetailsView> {

    GetSceneUseCase getSceneUseCase;
    SetSceneStatusUseCase setSceneStatusUseCase;
    addSceneUseCase addSceneUseCase;
    EditSceneUseCase editSceneUseCase;

    public SceneDetailsPresenter(GetSceneUseCase getSceneUseCase, SetSceneStatusUseCase setSceneStatusUseCase,
                                 addSceneUseCase addSceneUseCase, EditSceneUseCase editSceneUseCase) {
        this.getSceneUseCase = getSceneUseCase;
        this.setSceneStatusUseCase = setSceneStatusUseCase;
        this.addSceneUseCase = addSceneUseCase;
        this.editSceneUseCase = editSceneUseCase;
    }

    /**
     * The name comes from the scene list's name dialog, which accepts only 1 to 32 characters.
     */
    public void addScene(String name, String sensorId, String deviceId, String actionName, int sensorValue, int deviceValue) {
        addSceneUseCase.execute(new AddSceneRequest(name, sensorId, deviceId, actionName, sensorValue, deviceValue))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> loadScenes(() -> {
                    if (getView() != null && getView().getActivity() != null)
                        getView().getActivity().finish();
                }), this::onSaveError);
    }

    public void editScene(String name, String id, String sensorId, String deviceId, String actionName, int sensorValue, int deviceValue) {
        editSceneUseCase.execute(new EditSceneRequest(name, id, sensorId, deviceId, actionName, sensorValue, deviceValue))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> loadScenes(() -> showScene(id)), this::onSaveError);
    }

    /**
     * Sends the opposite of the stored state, as the scene list's switch does.
     */
    public void setSceneStatus(String id) {
        Scene scene = Database.getScene(id);
        if (scene == null) {
            if (getView() != null)
                getView().showSceneRemovedDialog();
            return;
        }
        setSceneStatusUseCase.execute(new SetSceneStatusRequest(id, !scene.isOn()))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> loadScenes(() -> showScene(id)), this::onError);
    }

    private void showScene(String id) {
        if (getView() == null)
            return;
        Scene scene = Database.getScene(id);
        if (scene == null) {
            getView().showSceneRemovedDialog();
        } else {
            getView().updateSceneData(scene);
            getView().setUpPanels();
        }
    }

    /**
     * Each Scene built from JSON inserts or updates itself in Database; scenes the cloud no longer
     * lists are removed. onLoaded runs only when the list came back.
     */
    private void loadScenes(Action0 onLoaded) {
        getSceneUseCase.execute(new GetSceneListRequest())
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(scenes -> {
                    storeScenes(scenes);
                    onLoaded.call();
                }, this::onError);
    }

    private void storeScenes(JsonArray scenes) {
        ArrayList<String> ids = new ArrayList<>();
        for (JsonElement element : scenes) {
            new Scene(element.getAsJsonObject());
            if (element.getAsJsonObject().has("id"))
                ids.add(element.getAsJsonObject().get("id").getAsString());
        }
        for (Scene scene : Database.getScenes()) {
            if (!ids.contains(scene.getId()))
                Database.removeScene(scene.getId());
        }
    }

    private void onSaveError(Throwable er) {
        if (er instanceof ServerErrorException) {
            onError(er);
        } else {
            er.printStackTrace();
            if (getView() != null)
                getView().showSaveErrorDialog();
        }
    }

    private void onError(Throwable er) {
        if (er instanceof ServerErrorException) {
            if (getView() != null)
                getView().showServerError(((ServerErrorException) er).getError().getErrorRes());
        } else {
            er.printStackTrace();
            // a request that never got an answer (no network) is reported as such
            if (er instanceof IOException && getView() != null)
                getView().showServerError(R.string.lt_error_connection);
        }
    }
}
