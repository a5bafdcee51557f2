#!/usr/bin/env bash
# Stand-in for the ad service, which is not rebuilt here: serves ads/ads.json and its placeholder
# images on 127.0.0.1:8000, where the string resource ads_url points.
exec python3 -m http.server 8000 --bind 127.0.0.1 --directory "$(dirname "$0")/ads"
