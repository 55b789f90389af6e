// Stand-in for Fabric Loader: the mods are the fabric.mod.json files on the class path. It also
// stands in for Mixin as the loader sets it up, calling the mods' head injectors by hand.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class FabricLoader {

    private static final ClassLoader CLASS_LOADER = FabricLoader.class.getClassLoader();
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(CLASS_LOADER.getResources("fabric.mod.json"))) {
                mods.add(read(url.openStream()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Only fabric.mod.json files on the class path count here, unlike Fabric Loader, which also
     * reports built-in mods such as minecraft and java as loaded.
     */
    public boolean isModLoaded(String id) {
        return mods.stream().anyMatch(mod -> id.equals(mod.get("id").getAsString()));
    }

    /** Creates each class named under {@code key} in the mods' entrypoints. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            for (String name : strings(mod.getAsJsonObject("entrypoints"), key)) {
                try {
                    entrypoints.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }

    /**
     * Calls, as Mixin would at the head of {@code method}, each injector there of the mixins that
     * the mods' mixin configs list, until one cancels.
     */
    public <R> CallbackInfoReturnable<R> callHeadInjectors(String method, Object... args) {
        CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, true);
        Object[] injectorArgs = Arrays.copyOf(args, args.length + 1);
        injectorArgs[args.length] = cir;
        try {
            for (JsonObject mod : mods) {
                for (String configName : strings(mod, "mixins")) {
                    JsonObject config = read(CLASS_LOADER.getResourceAsStream(configName));
                    List<String> mixins = new ArrayList<>(strings(config, "mixins"));
                    // Client mixins are applied here in any environment, unlike Fabric Loader,
                    // which applies them only on the client.
                    mixins.addAll(strings(config, "client"));
                    for (String mixin : mixins) {
                        String name = config.get("package").getAsString() + "." + mixin;
                        for (Method injector : Class.forName(name).getDeclaredMethods()) {
                            Inject inject = injector.getAnnotation(Inject.class);
                            if (inject != null && List.of(inject.method()).contains(method)
                                    && inject.at()[0].value().equals("HEAD")) {
                                injector.setAccessible(true);
                                // The injector is invoked with no receiver, so only static
                                // injectors work here, unlike Mixin, which merges them into the
                                // target class.
                                injector.invoke(null, injectorArgs);
                                if (cir.isCancelled()) {
                                    return cir;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot apply the mixins at " + method, e);
        }
        return cir;
    }

    private static JsonObject read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static List<String> strings(JsonObject object, String key) {
        return object == null || !object.has(key) ? List.of()
                : object.getAsJsonArray(key).asList().stream().map(JsonElement::getAsString).toList();
    }
}
