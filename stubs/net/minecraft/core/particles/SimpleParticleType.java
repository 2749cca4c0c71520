// Stand-in for Minecraft (not rebuilt): a particle with no options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
