/*
 * Reads InjectConfig attributes from the declared fields of a named class, then reflectively
 * builds the configured class and calls the configured method with a work map. loadConfig fills
 * classPath, methodPath and paramsList, and inject reads them right after. inject stops before any
 * reflection unless both class and method names are set. Reflective failures are printed and
 * swallowed, so callers get no error back.
 */
package com.leo.leoadlib.ioc;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class Injector {
    private Context context;
    private String targetClassName;
    /**
     * Filled by loadConfig; these persist on the instance between inject calls.
     */
    private String classPath;
    private String methodPath;
    private String paramsList;

    public Injector(){}

    public Injector(Context context,String targetClassName){
        this.context = context;
        this.targetClassName = targetClassName;
    }
    /**
     * Reloads the configuration on every call; a value from an earlier call stays when no
     * annotation supplies a replacement.
     */
    public void inject(Map workMap){
        if(!loadConfig())return;

        try {

            Class targetClass = Class.forName(classPath);
            // Only a public no-argument constructor is found; if there is none, an exception is
            // thrown and printed by the catch below.
            Constructor constructor = targetClass.getConstructor();
            if(constructor == null)throw new IllegalStateException("a param is none constructor is be required");
            constructor.setAccessible(true);
            Object objInterceptor = constructor.newInstance();
            Method method = null;

            Class[] arrayForParams = null;
            // Example: "java.util.Map" gives one class, "java.util.Map;java.lang.String" gives
            // two; with no list, arrayForParams stays null and the lookup is for a method with no
            // parameters.
            if(paramsList != null && !"".equals(paramsList)){
                if(paramsList.contains(";")){
                    String[] paramsArray = paramsList.split(";");
                    arrayForParams = new Class[paramsArray.length];
                    for(int i = 0;i < paramsArray.length;i++){
                        arrayForParams[i] = Class.forName(paramsArray[i]);
                    }
                }else{
                    arrayForParams = new Class[]{Class.forName(paramsList)};
                }
            }

            // getDeclaredMethod finds methods declared on the class itself, private ones included,
            // but not inherited ones; setAccessible lets private ones be invoked.
            method = targetClass.getDeclaredMethod(methodPath,arrayForParams);
            method.setAccessible(true);
            // workMap is passed as the single argument, unless the method takes no parameters.
            method.invoke(objInterceptor,arrayForParams == null ? new Object[0] : new Object[]{workMap});
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns true only when both classPath and methodPath end up non-empty; paramsList is
     * optional. A null or empty targetClassName returns false without loading anything.
     */
    private boolean loadConfig() {
        boolean isSuccess = false;
        if(targetClassName != null && !targetClassName.equals("")) {

            try {
                Class clazz = Class.forName(targetClassName);
                // Only fields are scanned, so an InjectConfig placed on a method of the target
                // class is not read here.
                Field[] fields = clazz.getDeclaredFields();

                for(Field field : fields){
                    InjectConfig injectConfig = field.getAnnotation(InjectConfig.class);
                    if(injectConfig != null){
                        // Each annotation supplies every non-empty attribute it sets, and a later
                        // field overwrites an earlier one.
                        if(injectConfig.methodPath()  != null && !injectConfig.methodPath().equals("")){
                            methodPath = injectConfig.methodPath();
                        }
                        if(injectConfig.classPath() != null && !injectConfig.classPath().equals("")){
                            classPath = injectConfig.classPath();
                        }
                        if(injectConfig.paramsList() != null && !injectConfig.paramsList().equals("")){
                            paramsList = injectConfig.paramsList();
                        }
                    }
                }
                // Example: one field setting classPath and another setting methodPath together
                // give success.
                if(classPath != null && !classPath.equals("") && methodPath != null && !methodPath.equals(""))isSuccess = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }
}
