// Bare stand-in for a shrunk Glide engine-job type; only its name is referenced.
package g1;

public class h_2 {
}
