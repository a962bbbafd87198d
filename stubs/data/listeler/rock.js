{
 "items": [
  {
   "id": {
    "videoId": "j1k2l3"
   },
   "snippet": {
    "title": "Rock Şarkısı - Fırtına",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/4.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT4M40S"
   }
  },
  {
   "id": {
    "videoId": "m4n5o6"
   },
   "snippet": {
    "title": "Halk Şarkısı - Yayla Yolu",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/1.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT6M7S"
   }
  },
  {
   "id": {
    "videoId": "v4w5x6"
   },
   "snippet": {
    "title": "Rock Şarkısı - Yol Arkadaşı",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/4.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT4M2S"
   }
  },
  {
   "id": {
    "videoId": "b1c2d3"
   },
   "snippet": {
    "title": "Halk Şarkısı - Dere Boyu",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/2.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT5M30S"
   }
  },
  {
   "id": {
    "videoId": "n4o5p6"
   },
   "snippet": {
    "title": "Rock Şarkısı - Son Durak",
    "thumbnails": {
     "medium": {
      "url": "http://backend.example/funsounds/thumbs/2.png"
     }
    },
    "channelTitle": "Fun Sounds",
    "duration": "PT4M19S"
   }
  }
 ],
 "nextPageToken": "",
 "site": "backend.example/funsounds/",
 "bannergoster": "1"
}