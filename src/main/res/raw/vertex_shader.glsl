uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;
// current sprite region of the atlas (offset and size as fractions of the atlas)
uniform vec2 offset_vec;
uniform vec2 whFrac;
// next sprite region, used while cross-fading
uniform vec2 offset_vec2;
uniform vec2 whFrac2;
uniform int isFadingVt;

attribute vec4 a_Position;
attribute vec4 a_Color;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;

varying vec4 v_Color;
varying vec2 v_TexCoordinate;
varying vec2 v_TexCoordinate2;
varying float v_Light;

void main() {
    vec3 normal = normalize(vec3(u_MVMatrix * vec4(a_Normal, 0.0)));
    v_Light = 0.6 + 0.4 * abs(normal.z);
    v_Color = a_Color;
    v_TexCoordinate = offset_vec + a_TexCoordinate * whFrac;
    v_TexCoordinate2 = v_TexCoordinate;
    if (isFadingVt == 1) {
        v_TexCoordinate2 = offset_vec2 + a_TexCoordinate * whFrac2;
    }
    gl_Position = u_MVPMatrix * a_Position;
}
