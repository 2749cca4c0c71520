// Stand-in for Minecraft (not rebuilt): a particle that can be sent.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
