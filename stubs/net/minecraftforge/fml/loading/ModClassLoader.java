// Stand-in for Forge's mod loader: a child-first system class loader weaving mixins with the real Mixin, and the @Mod step.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class ModClassLoader extends ClassLoader {
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "net.minecraftforge.fml.loading.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.");

    public ModClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (PARENT_FIRST.stream().anyMatch(name::startsWith)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) return super.loadClass(name, resolve);
                byte[] bytes = MixinStandInService.transformer().transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    public static Map<String, Object> loadMods() throws Exception {
        Map<String, Object> mods = new LinkedHashMap<>();
        for (URL toml : Collections.list(getSystemClassLoader().getResources("META-INF/mods.toml"))) {
            Map<String, String> modClasses = new HashMap<>();
            try (Stream<Path> files = Files.walk(Path.of(toml.toURI()).getParent().getParent())) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    if (node.visibleAnnotations == null) continue;
                    for (AnnotationNode annotation : node.visibleAnnotations) {
                        if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;")) modClasses.put((String) annotation.values.get(1), node.name.replace('/', '.'));
                    }
                }
            }
            // Mod ids are taken by a text pattern, not by parsing the TOML as Forge does, so every
            // modId = "..." text in the file counts.
            Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.openStream().readAllBytes()));
            while (modId.find()) {
                String modClass = modClasses.get(modId.group(1));
                if (modClass == null) throw new IllegalStateException("No @Mod class for mod id " + modId.group(1));
                // Only constructs the mod class; Forge also fires the mod's lifecycle events,
                // which nothing here does.
                mods.put(modId.group(1), Class.forName(modClass, true, getSystemClassLoader()).getDeclaredConstructor().newInstance());
            }
        }
        return mods;
    }
}
