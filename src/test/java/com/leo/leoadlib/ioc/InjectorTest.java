package com.leo.leoadlib.ioc;

import static org.junit.Assert.assertEquals;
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
        /**
         * A nested class is named by its binary name, with $ before Worker.
         */
        @InjectConfig(classPath = "com.leo.leoadlib.ioc.InjectorTest$Worker")
        String target;
        @InjectConfig(methodPath = "work")
        String method;
        @InjectConfig(paramsList = "java.util.Map")
        String params;
    }

    /** Names the class, method and parameters in one field. */
    public static class OneField {
        @InjectConfig(classPath = "com.leo.leoadlib.ioc.InjectorTest$Worker", methodPath = "work", paramsList = "java.util.Map")
        String target;
    }

    /** Names a method that takes no parameters. */
    public static class NoParams {
        @InjectConfig(classPath = "com.leo.leoadlib.ioc.InjectorTest$Worker")
        String target;
        @InjectConfig(methodPath = "ping")
        String method;
    }

    public static class Worker {
        /**
         * work and ping are instance methods, so they run on a Worker the injector builds, not on
         * one the test holds; static fields carry the result back to the test.
         */
        static Map received;
        static int pings;

        public Worker() {
        }

        void work(Map map) {
            received = map;
        }

        void ping() {
            pings++;
        }
    }

    @Test
    public void injectCallsTheConfiguredMethodWithTheMap() {
        Map<String, String> map = new HashMap<>();
        map.put("k", "v");

        // Goes through InjectManager.getInstance; the other tests build an Injector directly.
        InjectManager.getInstance(RuntimeEnvironment.getApplication(), Config.class.getName()).inject(map);

        // assertSame: the very map passed to inject must arrive.
        assertSame(map, Worker.received);
    }

    @Test
    public void oneFieldMayNameTheClassTheMethodAndItsParameters() {
        Map<String, String> map = new HashMap<>();

        new Injector(RuntimeEnvironment.getApplication(), OneField.class.getName()).inject(map);

        assertSame(map, Worker.received);
    }

    @Test
    public void aMethodWithoutParametersIsCalledWithoutTheMap() {
        // pings is static and outlives earlier tests, so the count of 1 holds only after this
        // reset.
        Worker.pings = 0;

        new Injector(RuntimeEnvironment.getApplication(), NoParams.class.getName()).inject(new HashMap<>());

        assertEquals(1, Worker.pings);
    }
}
