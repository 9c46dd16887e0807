package com.calterel.ui.scene.sceneDetails;

import androidx.fragment.app.FragmentActivity;

import com.calterel.services.models.common.Scene;
import com.calterel.ui.common.ServerErrorView;

/**
 * View contract of the scene definition screen, implemented by SceneDefinitionFragment with the
 * methods it already has (getActivity is the fragment's own, used to close the screen).
 */
public interface SceneDetailsView extends ServerErrorView {

    FragmentActivity getActivity();

    void updateSceneData(Scene scene);

    void setUpPanels();

    void showSceneRemovedDialog();

    void showSaveErrorDialog();
}
