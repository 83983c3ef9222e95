// Stand-in for Minecraft 1.20.1 (not the game's code): a quad particle that shows a sprite of its set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    protected void m_108335_(SpriteSet sprites) {
        sprite = sprites.get(f_107223_);
    }

    public void m_108339_(SpriteSet sprites) {
        if (isAlive()) sprite = sprites.get(f_107224_, f_107225_);
    }

    @Override
    protected float m_5970_() {
        return sprite.u0();
    }

    @Override
    protected float m_5952_() {
        return sprite.u1();
    }

    @Override
    protected float m_5951_() {
        return sprite.v0();
    }

    @Override
    protected float m_5950_() {
        return sprite.v1();
    }
}
