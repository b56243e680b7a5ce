// Stand-in for the game's ResourceLocation: a namespaced id, "namespace:path".
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    /** Without a namespace, the id is the game's own. */
    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public ResourceLocation(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9/._-]*")) {
            // Throws IllegalArgumentException with one message for both parts; the game throws
            // ResourceLocationException naming the bad part.
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in resource location: " + namespace + ":" + path);
        }
        this.namespace = namespace.isEmpty() ? "minecraft" : namespace;
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }
}
