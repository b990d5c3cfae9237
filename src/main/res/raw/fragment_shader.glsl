precision mediump float;

uniform sampler2D u_Texture;
uniform int isFadingPx;
// 0 shows the current region, 1 the next one
uniform float fraction;

varying vec4 v_Color;
varying vec2 v_TexCoordinate;
varying vec2 v_TexCoordinate2;
varying float v_Light;

void main() {
    vec4 texel = texture2D(u_Texture, v_TexCoordinate);
    if (isFadingPx == 1) {
        texel = mix(texel, texture2D(u_Texture, v_TexCoordinate2), fraction);
    }
    gl_FragColor = vec4(texel.rgb * v_Color.rgb * v_Light, texel.a);
}
