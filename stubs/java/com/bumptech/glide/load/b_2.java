// Bare stand-in for a shrunk Glide cache type; only its name is referenced.
package com.bumptech.glide.load;

public class b_2 {
}
