// Stand-in for Minecraft 1.20.1 (not the game's code): the vertex formats a mod uses.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat f_85819_ = new VertexFormat("PARTICLE");
}
