// Stand-in for Minecraft (not rebuilt): the particle the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType WITCH = new SimpleParticleType();
}
