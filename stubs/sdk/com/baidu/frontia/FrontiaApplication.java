package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for the Baidu Frontia SDK: the Application base class SysApp extends. Push and the
 * other cloud services are not rebuilt, so it adds nothing to Application.
 */
public class FrontiaApplication extends Application {
}
