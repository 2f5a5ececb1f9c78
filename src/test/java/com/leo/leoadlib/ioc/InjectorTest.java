package com.leo.leoadlib.ioc;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InjectorTest {

    /** Names, through its fields, the class and method that get the work map. */
    public static class Config {
        @InjectConfig(classPath = "com.leo.leoadlib.ioc.InjectorTest$Worker")
        String target;
        @InjectConfig(methodPath = "work")
        String method;
        @InjectConfig(paramsList = "java.util.Map")
        String params;
    }

    public static class Worker {
        static Map received;

        public Worker() {
        }

        void work(Map map) {
            received = map;
        }
    }

    @Test
    public void injectCallsTheConfiguredMethodWithTheMap() {
        Map<String, String> map = new HashMap<>();
        map.put("k", "v");

        InjectManager.getInstance(RuntimeEnvironment.getApplication(), Config.class.getName()).inject(map);

        assertSame(map, Worker.received);
    }
}
