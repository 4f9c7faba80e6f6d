A stand-in stream: the Vitamio stand-in only checks that it can be read.
