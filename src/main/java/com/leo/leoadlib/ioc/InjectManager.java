/*
 * Lazily created singleton that records a context and target class name, then hands a work map to
 * an Injector built on the first inject call.
 */
package com.leo.leoadlib.ioc;

import android.content.Context;

import java.util.Map;

public class InjectManager {
    private static InjectManager instance = null;

    private static Context context;
    private static String targetClassName;

    private Injector injector;

    public static InjectManager getInstance(Context context,String targetClassName){
        if(instance == null){
            instance = new InjectManager();
        }
        // Each getInstance call overwrites these shared statics, but an Injector already built by
        // inject keeps the values it was created with.
        InjectManager.context = context;
        InjectManager.targetClassName = targetClassName;
        return instance;
    }

    private InjectManager(){
    }

    public void inject(Map workMap){
        if(injector == null){
            injector = new Injector(context,targetClassName);
        }
        injector.inject(workMap);
    }
}
