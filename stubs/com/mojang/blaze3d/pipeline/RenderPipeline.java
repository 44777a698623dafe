package com.mojang.blaze3d.pipeline;

/** Stand-in for Blaze3D's RenderPipeline: only passed through to the stand-in DrawContext. */
public class RenderPipeline {
}
