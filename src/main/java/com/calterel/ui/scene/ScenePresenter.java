package com.calterel.ui.scene;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.database.Database;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.common.Scene;
import com.calterel.services.models.scene.EditSceneRequest;
import com.calterel.services.models.scene.GetSceneListRequest;
import com.calterel.services.models.scene.RemoveSceneRequest;
import com.calterel.services.models.scene.SetSceneStatusRequest;
import com.calterel.services.usecases.scene.EditSceneUseCase;
import com.calterel.services.usecases.scene.GetSceneUseCase;
import com.calterel.services.usecases.scene.RemoveSceneUseCase;
import com.calterel.services.usecases.scene.SetSceneStatusUseCase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.merhold.mvplibrary.BasePresenter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs the scene list use cases. Results are written to Database, whose scene listeners keep the
 * fragment's list in step; the view is only told about server errors.
 */
public class ScenePresenter extends BasePresenter<SceneView> {

    GetSceneUseCase getSceneUseCase;
    SetSceneStatusUseCase setSceneStatusUseCase;
    RemoveSceneUseCase removeSceneUseCase;
    EditSceneUseCase editSceneUseCase;

    public ScenePresenter(GetSceneUseCase getSceneUseCase, SetSceneStatusUseCase setSceneStatusUseCase,
                          RemoveSceneUseCase removeSceneUseCase, EditSceneUseCase editSceneUseCase) {
        this.getSceneUseCase = getSceneUseCase;
        this.setSceneStatusUseCase = setSceneStatusUseCase;
        this.removeSceneUseCase = removeSceneUseCase;
        this.editSceneUseCase = editSceneUseCase;
    }

    /**
     * Loads the cloud's scene list into Database and stops the refresh spinner, if one is given,
     * whatever the outcome.
     */
    public void getScenes(SwipeRefreshLayout swipeRefreshLayout) {
        getSceneUseCase.execute(new GetSceneListRequest())
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(scenes -> {
                    storeScenes(scenes);
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                }, er -> {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                    onError(er);
                });
    }

    /**
     * Switches the scene on or off in the cloud, then reloads the list so the row shows the state
     * the cloud keeps.
     */
    public void setSceneStatus(String id, boolean status) {
        setSceneStatusUseCase.execute(new SetSceneStatusRequest(id, status))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> getScenes(null), this::onError);
    }

    public void removeScene(String id) {
        removeSceneUseCase.execute(new RemoveSceneRequest(id))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> Database.removeScene(id), this::onError);
    }

    /**
     * Sends the whole definition again (the cloud replaces it), then reloads the list.
     */
    public void editScene(String name, String id, String sensorIds, String deviceIds, String actionStartName,
                          int conditionValue, int actionStartValue) {
        editSceneUseCase.execute(new EditSceneRequest(name, id, sensorIds, deviceIds, actionStartName, conditionValue, actionStartValue))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> getScenes(null), this::onError);
    }

    /**
     * Each Scene built from JSON inserts or updates itself in Database; scenes the cloud no longer
     * lists are removed.
     */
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
