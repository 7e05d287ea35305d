/* Stand-in for the BASS audio library, which is not to be had: it only has to load. */
