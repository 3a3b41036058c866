/*
 * Stand-in for the Unity engine's calls into the program: plays a text file of calls, one a line,
 * "Name" or "Name a|b|c", where Name is a public method of the activity or Class.method of a class
 * in com.norronia.manager or com.norronia.sdk. Lines that are blank or start with # are skipped; a
 * line starting with ! is no Unity call but a player's action, handed to the host.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

/**
 * Unlike the Unity engine, whose C# scripts call these methods through JNI with arguments they
 * build, this stub replays calls from a text file and passes the given activity for each Activity
 * or Context parameter.
 */
public class UnityCallPlayer {

    public static void play(Activity activity, File callsFile, Runnable settle, Consumer<String> player) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(callsFile), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    if (line.startsWith("!")) {
                        player.accept(line.substring(1));
                    } else {
                        call(activity, line);
                    }
                } catch (Throwable e) {
                    System.out.println("  ! " + (e instanceof InvocationTargetException ? e.getCause() : e));
                }
                settle.run();
            }
        }
    }

    private static void call(Activity activity, String line) throws Exception {
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        String[] args = space < 0 ? new String[0] : line.substring(space + 1).split("\\|", -1);
        Class<?> type = activity.getClass();
        int dot = name.indexOf('.');
        if (dot >= 0) {
            try {
                type = Class.forName("com.norronia.manager." + name.substring(0, dot));
            } catch (ClassNotFoundException e) {
                type = Class.forName("com.norronia.sdk." + name.substring(0, dot));
            }
            name = name.substring(dot + 1);
        }
        for (Method m : type.getMethods()) {
            Class<?>[] ps = m.getParameterTypes();
            int hosts = 0;
            for (Class<?> p : ps) {
                hosts += isHost(p) ? 1 : 0;
            }
            // Unity matches a method by name and signature; here the first public method with that
            // name and a fitting count of text arguments wins, whatever their types.
            if (!m.getName().equals(name) || ps.length != args.length + hosts) {
                continue;
            }
            Object[] values = new Object[ps.length];
            for (int i = 0, a = 0; i < ps.length; i++) {
                values[i] = isHost(ps[i]) ? activity : convert(ps[i], args[a++]);
            }
            Object target = Modifier.isStatic(m.getModifiers()) ? null
                    : dot < 0 ? activity : type.getMethod("GetInstance").invoke(null);
            Object result = m.invoke(target, values);
            if (m.getReturnType() != void.class) {
                System.out.println("  = " + result);
            }
            return;
        }
        throw new NoSuchMethodException(line);
    }

    private static boolean isHost(Class<?> p) {
        return p == Activity.class || p == Context.class;
    }

    private static Object convert(Class<?> p, String s) {
        if (p == int.class) return Integer.parseInt(s);
        if (p == long.class) return Long.parseLong(s);
        if (p == float.class) return Float.parseFloat(s);
        if (p == double.class) return Double.parseDouble(s);
        if (p == boolean.class) return Boolean.parseBoolean(s);
        return s;
    }
}
