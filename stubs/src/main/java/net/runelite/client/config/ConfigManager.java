// Stand-in for the game client's API: stores settings and answers a settings interface from them.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private final Map<String, Object> values = new HashMap<>();

    public void setConfiguration(String group, String key, Object value) {
        values.put(group + "." + key, value);
    }

    // Each item answers its stored value, else its default.
    public <T> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            if (item != null && values.containsKey(group + "." + item.keyName())) {
                return values.get(group + "." + item.keyName());
            }
            return InvocationHandler.invokeDefault(proxy, method, args);
        }));
    }
}
