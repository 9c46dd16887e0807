package com.calterel.ui.scene;

import com.calterel.ui.common.ServerErrorView;

/**
 * View contract of the scene list. The list itself follows Database through the fragment's
 * scene-change listener, so the presenter only reports server errors here.
 */
public interface SceneView extends ServerErrorView {
}
