// Stand-in for the Fabric API's ClientPlayNetworking (client networking: a sent payload goes through its codec to the server receiver); the real one is not available here.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /** Encodes the payload to bytes, decodes it again and hands it to the server side for the client's player. */
    @SuppressWarnings("unchecked")
    public static void send(class_8710 payload) {
        class_9139<? super class_9129, ?> registered = PayloadTypeRegistry.playC2S().codec(payload.method_56479());
        if (registered == null) {
            throw new IllegalArgumentException("Payload type not registered: " + payload.method_56479().id());
        }
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) registered;
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        ServerPlayNetworking.receive(codec.decode(new class_9129(buf.toByteArray())), class_310.method_1551().field_1724);
    }
}
