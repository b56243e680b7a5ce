package net.evvelio.ct.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.UUID;

import net.evvelio.ct.chain.ChainConnection;
import net.evvelio.ct.config.ChainConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Quaternionf;

/**
 * Renders chain item models along each connection, four segments per block.
 *
 * An alternating rotation (0° or 90° around Y) every quarter block creates the
 * zig-zag link look of a real chain.
 */
@OnlyIn(Dist.CLIENT)
public class ChainRenderer {

    /** The chain item we render for each link segment. */
    private ItemStack chainItem;

    @SubscribeEvent
    public void onRenderLevel(RenderLevelStageEvent event) {
        // Chains are drawn once per frame after entities, so other stages return here.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        if (!ChainConfig.showVisualChain.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        List<ChainConnection> connections = ClientChainData.get().getConnections();
        if (connections.isEmpty()) return;

        if (chainItem == null) {
            chainItem = new ItemStack(Items.f_42026_);
        }

        float partialTick = event.getPartialTick();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();

        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();

        for (ChainConnection conn : connections) {
            Entity pA = getEntityByUUID(mc.f_91073_, conn.getFromPlayer());
            Entity pB = getEntityByUUID(mc.f_91073_, conn.getToPlayer());
            // Both ends must be loaded on the client; an entity chained to itself is not drawn.
            if (pA == null || pB == null || pA == pB) continue;

            Vec3 posA = getAttachPos(pA, partialTick);
            Vec3 posB = getAttachPos(pB, partialTick);

            renderChain(poseStack, bufferSource, mc, cam, posA, posB);
        }

        // Flush the batched chain quads once after all connections have been queued.
        bufferSource.m_109911_();
    }

    /**
     * Linear scan of every rendered entity, repeated for each end of each connection.
     */
    private Entity getEntityByUUID(ClientLevel level, UUID uuid) {
        for (Entity entity : level.m_104735_()) {
            if (entity.m_20148_().equals(uuid)) return entity;
        }
        return null;
    }

    private void renderChain(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource,
                              Minecraft mc, Vec3 cam, Vec3 posA, Vec3 posB) {

        double dx = posA.f_82479_ - posB.f_82479_;
        double dy = posA.f_82480_ - posB.f_82480_;
        double dz = posA.f_82481_ - posB.f_82481_;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // Ends closer than 0.1 blocks are skipped; this also avoids dividing by a near-zero
        // distance below.
        if (distance < 0.1) return;

        // Direction from B to A (chain runs from B to A)
        float nx = (float)(dx / distance);
        float ny = (float)(dy / distance);
        float nz = (float)(dz / distance);

        // Base rotation: orient the Y-axis of the chain model toward the connection direction
        Quaternionf chainRotation = rotationFromYToDirection(nx, ny, nz);

        // Four segments per block of distance
        int segments = (int) Math.round(distance * 4.0);

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        for (int i = 0; i < segments; i++) {
            // t goes from 0 (at B) to 1 (at A)
            double t = (i + 0.5) / segments;

            double wx = posB.f_82479_ + dx * t;
            double wy = posB.f_82480_ + dy * t;
            double wz = posB.f_82481_ + dz * t;

            // Sample packed light at this world position
            BlockPos blockPos = BlockPos.m_274561_(wx, wy, wz);
            int packedLight = LevelRenderer.m_109541_(mc.f_91073_, blockPos);

            poseStack.m_85836_(); // push

            poseStack.m_85837_(wx - cam.f_82479_, wy - cam.f_82480_, wz - cam.f_82481_);

            // Apply the base rotation so the chain faces the right direction
            poseStack.m_252781_(chainRotation);

            // Alternate 90° Y-spin every quarter block so adjacent links are perpendicular — creates the zig-zag
            double distFromB = distance * t;
            // Parity of the quarter-block index decides the spin; e.g. 0.6 blocks from B gives
            // index 2, even, so no spin.
            boolean toggle = ((int) Math.floor(distFromB / 0.25) & 1) == 1;
            if (toggle) {
                poseStack.m_252781_(new Quaternionf().rotationY((float)(Math.PI / 2.0)));
            }

            poseStack.m_85841_(0.9f, 0.9f, 0.9f);

            mc.m_91291_().m_269491_(null, chainItem, ItemDisplayContext.GROUND, false, poseStack, bufferSource, mc.f_91073_, packedLight, OverlayTexture.f_118083_, 0);

            poseStack.m_85849_(); // pop
        }
    }

    /**
     * Build a Quaternionf that rotates the +Y axis to point in the given direction.
     */
    private Quaternionf rotationFromYToDirection(float tx, float ty, float tz) {
        // From +Y to target direction (tx, ty, tz):
        // dot = ty
        float dot = ty; // + 0 + 0

        // Near straight down, 1 + dot approaches zero and the cross product vanishes, so a fixed
        // 180° turn replaces it.
        if (dot < -0.9999f) {
            // 180° rotation around X
            return new Quaternionf().rotationX((float) Math.PI);
        }

        // axis = cross(Y, T) = (0*tz - 0*ty,  0*tx - 1*tz,  1*ty - 0*tx) = (tz, 0, -tx)
        float cx = tz, cy = 0f, cz = -tx;
        float w = 1f + dot;

        Quaternionf q = new Quaternionf(cx, cy, cz, w);
        q.normalize();
        return q;
    }

    private Vec3 getAttachPos(Entity entity, float partialTick) {
        // Interpolates between last and current tick position by the partial tick for smooth
        // motion.
        double x = entity.f_19790_ + (entity.m_20185_() - entity.f_19790_) * partialTick;
        // The chain attaches at 40% of the entity's height above its feet.
        double y = entity.f_19791_ + (entity.m_20186_() - entity.f_19791_) * partialTick + entity.m_20206_() * 0.4;
        double z = entity.f_19792_ + (entity.m_20189_() - entity.f_19792_) * partialTick;
        return new Vec3(x, y, z);
    }
}
