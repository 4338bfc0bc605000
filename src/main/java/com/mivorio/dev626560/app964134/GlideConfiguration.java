package com.mivorio.dev626560.app964134;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a
{

    @Override
    public final void a(f_2 builder)
    {
        // Prefer 32-bit ARGB_8888 decoding, at the cost of more memory per image.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
